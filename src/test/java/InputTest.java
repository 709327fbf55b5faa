/*
 * Drives the running GameScreen with key presses, pointer touches, resizes and show or hide
 * events, then checks what GameMidlet recorded as its last key, mode and pointer position. One
 * screen and MIDlet are shared by every test in the class. Before each test the MIDlet is
 * suspended so the frame loop dispatches nothing, and each check flushes the queued input itself,
 * which fixes the moment input arrives. The soft keys are also reset each time so that only key 5
 * stands on the left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class InputTest {
    private static GameScreen screen;
    private static GameMidlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        screen = Host.start();
        midlet = GameMidlet.instance;
    }

    @Before
    public void holdInput() {
        // While suspended the loop dispatches nothing, so each test flushes the input itself.
        midlet.setSuspended(true);
        // Resets the soft keys so each test starts with key 5 alone, labelled with string 2 at
        // priority 0, which the left soft key -6 and the left half of the bar then run.
        GameScreen.clearSoftKeys();
        GameScreen.putProperty(5, 2, 0);
        GameScreen.setSoftKey(5, 1);
    }

    /**
     * Flushes by hand because the loop is suspended, then checks the key and mode that
     * GameMidlet.handleKey stored last.
     */
    private static void assertInput(int key, int mode) {
        GameScreen.flushInput();
        assertEquals(key, midlet.lastKey);
        assertEquals(mode, midlet.lastMode);
    }

    @Test
    public void keysReachTheGameWithTheirModes() {
        screen.keyPressed(53);
        assertInput(53, 0);
        screen.keyReleased(53);
        assertInput(53, 1);
        screen.keyRepeated(53);
        assertInput(53, 2);
    }

    @Test
    public void softKeysRunTheKeyShownOnTheirSideOnPressOnly() {
        screen.keyPressed(-6);
        assertInput(5, 3);
        // After holdInput the right side holds no key, so -7 leaves the last input as it was, and
        // the release and repeat of -6 add nothing either.
        screen.keyPressed(-7);
        screen.keyReleased(-6);
        screen.keyRepeated(-6);
        assertInput(5, 3);
    }

    @Test
    public void atMostFivePressesWaitForAFlush() {
        // Keys 49 to 54 make six presses, but the last one recorded is 53, the fifth, so the sixth
        // press is not kept.
        for (int key = 49; key <= 54; key++) {
            screen.keyPressed(key);
        }
        assertInput(53, 0);
    }

    @Test
    public void keypadCellsGiveTheirKeyCodes() {
        // Gives key 6 a label on the right side so the -7 cell has a key to run.
        GameScreen.putProperty(6, 2, 0);
        GameScreen.setSoftKey(6, 3);
        int[][] codes = {{-6, 49, 50, 51, -7}, {-8, 52, 53, 54, 48}, {42, 55, 56, 57, 35}};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                // One point per cell of a 5 by 3 grid: x steps by 96 from 48 and y by 80 from 600,
                // so row 1, column 2 is (240, 680) and gives code 53.
                int x = 48 + col * 96;
                int y = 600 + row * 80;
                int code = codes[row][col];
                // Soft-key cells run the key shown on their side on press, and nothing after.
                boolean soft = code == -6 || code == -7;
                // Soft cells report 5 on the left and 6 on the right; other cells pass their own
                // code, with press, release and drag as modes 0, 1 and 2.
                int key = soft ? (code == -6 ? 5 : 6) : code;
                screen.pointerPressed(x, y);
                assertInput(key, soft ? 3 : 0);
                screen.pointerReleased(x, y);
                assertInput(key, soft ? 3 : 1);
                screen.pointerDragged(x, y);
                assertInput(key, soft ? 3 : 2);
            }
        }
    }

    @Test
    public void barTouchesRunTheirHalfsSoftKeyAndGameTouchesReachTheGame() {
        // A point 5 px below the top of the soft-key bar; the right half at x 400 holds no key, so
        // only the touch at x 10 changes the input.
        int barY = GameScreen.getBarY() + 5;
        screen.keyPressed(49);
        assertInput(49, 0);
        screen.pointerPressed(400, barY);
        assertInput(49, 0);
        screen.pointerPressed(10, barY);
        assertInput(5, 3);
        // No flush comes before these checks, so a touch above the bar is expected to reach
        // GameMidlet.handlePointer directly.
        screen.pointerPressed(100, 200);
        assertEquals(100, midlet.pointerX);
        assertEquals(200, midlet.pointerY);
    }

    /**
     * Resizes the emulated display and tells the MIDlet of the change, then waits a few frames so
     * paintScreen can report the new orientation.
     */
    private static void turn(int width, int height) throws Exception {
        // As MicroEmulator's Resize button does.
        DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        display.setDisplayRectangle(new Rectangle(0, 0, width, height));
        display.setDisplayPaintable(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        Host.frames();
    }

    @Test
    public void landscapeShowsTheTurnMessageAndHoldsInputUntilPortrait() throws Exception {
        GameScreen.setLanguage(0);
        screen.keyPressed(49);
        assertInput(49, 0);
        turn(800, 480);
        assertEquals(0, midlet.orientation);
        assertTrue(midlet.suspended);
        assertEquals("Please turn your phone to portrait to go on playing.",
            String.join(" ", (String[]) Host.field(GameScreen.class, "messageLines")));
        assertEquals(0xFFFFFF, Host.shown(screen)[100 * 480 + 5]);
        // A key pressed in landscape is not kept: the flush still leaves 49.
        screen.keyPressed(50);
        assertInput(49, 0);
        turn(480, 800);
        assertEquals(1, midlet.orientation);
        assertFalse(midlet.suspended);
        // Back in portrait the loop runs again, so this key arrives through the loop with no
        // manual flush.
        screen.keyPressed(50);
        Host.frames();
        assertEquals(50, midlet.lastKey);
    }

    @Test
    public void hidingPausesTheSoundAndShowingResumesIt() throws Exception {
        GameScreen.setSoundVolume(5);
        GameScreen.playSound(0x90002, -1);
        // hideNotify stops the sound but keeps the same player, now prefetched.
        screen.hideNotify();
        assertEquals(Player.PREFETCHED, Host.player().getState());
        // The showNotify that showCanvas causes does not restart the app.
        GameScreen.showCanvas(true);
        Host.frames();
        assertEquals(Player.PREFETCHED, Host.player().getState());
        screen.showNotify();
        assertEquals(Player.STARTED, Host.player().getState());
        // Volume 0 drops the player, so no sound carries into later tests.
        GameScreen.setSoundVolume(0);
    }

    @Test
    public void keysMapToGameKeys() {
        // Digit, star and hash codes pass through unchanged; FIRE, UP, DOWN, LEFT and RIGHT map to
        // the characters '5', '2', '8', '4' and '6', and -8 maps to 0.
        for (int key : new int[] {48, 57, 42, 35}) {
            assertEquals(key, GameScreen.mapKeyToGameKey(key));
        }
        int[] actions = {Canvas.FIRE, Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT};
        for (int i = 0; i < actions.length; i++) {
            assertEquals("52846".charAt(i), GameScreen.mapKeyToGameKey(screen.getKeyCode(actions[i])));
        }
        assertEquals(0, GameScreen.mapKeyToGameKey(-8));
    }
}
