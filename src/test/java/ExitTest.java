import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet's context in the host, so this test has a JVM of its own. */
public class ExitTest {
    @Test
    public void exitSoftKeyEndsTheMidlet() throws Exception {
        GameScreen screen = Host.start();
        screen.keyPressed(-6);
        Host.frames();
        assertNull(MIDletBridge.getMIDletContext(GameMidlet.instance));
    }
}
