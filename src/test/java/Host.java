import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator's headless host, once per test JVM, as the host starts it.
 */
final class Host {
    static GameScreen start() throws Exception {
        if (GameMidlet.instance == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "src/test/resources/game.jad",
                "--resizableDevice", "480", "800", "GameMidlet"});
        }
        for (int i = 0; i < 100 && !(current() instanceof GameScreen); i++) {
            Thread.sleep(50);
        }
        frames();
        return (GameScreen) current();
    }

    static Displayable current() {
        return GameMidlet.instance == null ? null : Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    /** Lets the frame loop run a few frames. */
    static void frames() throws InterruptedException {
        Thread.sleep(200);
    }

    /** Reads a private field: a static one of a class, or one of an object. */
    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** GameScreen's current sound player. */
    static Player player() throws Exception {
        return (Player) field(GameScreen.class, "currentPlayer");
    }

    /** What the screen shows now, as 480×800 RGB pixels row by row. */
    static int[] shown(GameScreen screen) {
        Image image = Image.createImage(480, 800);
        screen.paint(image.getGraphics());
        int[] pixels = new int[480 * 800];
        image.getRGB(pixels, 0, 480, 0, 0, 480, 800);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] &= 0xFFFFFF;
        }
        return pixels;
    }
}
