import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void hostStartsTheGameAndShowsItsFrames() throws Exception {
        GameScreen screen = Host.start();
        assertTrue(Host.current() instanceof GameScreen);
        assertEquals("English", GameScreen.getLanguageTable()[0][0]);
        // The game area as GameMidlet.paint fills it, shown through flushGraphics.
        assertEquals(0x204060, Host.shown(screen)[100 * 480 + 5]);
    }
}
