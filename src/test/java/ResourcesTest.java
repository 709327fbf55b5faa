/*
 * Checks GameScreen's strings, app properties, language-remapped resources, records, sound player
 * and soft-key placement against the test resources and JAD. Every test works on the one host that
 * Host.start brings up, so language, volume and soft keys set in one test stay in place for the
 * next. The index test rewrites the resource file r12 on disk and restores it in a finally block,
 * reloading it afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcesTest {
    private static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Host.start();
    }

    @Test
    public void stringsFollowTheLanguage() {
        // The test "p" sets app property 7 to "de", the code of language 1.
        assertEquals(1, GameScreen.getLanguage());
        // Each row is a language's own name followed by its English name, in language order.
        assertArrayEquals(new String[][] {{"English", "English"}, {"Deutsch", "German"}},
            GameScreen.getLanguageTable());
        assertEquals("Ende", GameScreen.readString(2));
        GameScreen.setLanguage(0);
        assertEquals("Exit", GameScreen.readString(2));
        // Index -1 gives null and -2 an empty string; 0x50000 gives null as well.
        assertNull(GameScreen.readString(-1));
        assertEquals("", GameScreen.readString(-2));
        assertNull(GameScreen.readString(0x50000));
        // Plain %U takes the arguments in order and stays as it is once they run out; %nU picks
        // argument n, so "%1U %0U" gives "y x".
        assertEquals("a x b %U", GameScreen.replacePlaceholders("a %U b %U", new String[] {"x"}));
        assertEquals("y x", GameScreen.replacePlaceholders("%1U %0U", new String[] {"x", "y"}));
    }

    @Test
    public void appPropertiesComeFromPAndTheJad() {
        assertEquals("de", GameScreen.getAppProperty(7));
        // "p" sets 22 to 3, the JAD's DCHOC-22 to 1, which picks string 196617.
        assertEquals("1", GameScreen.getAppProperty(22));
        GameScreen.setLanguage(0);
        assertEquals("More games", GameScreen.getSpecialText(0));
        // Language 1 holds a one-character text there.
        GameScreen.setLanguage(1);
        assertEquals("", GameScreen.getSpecialText(0));
    }

    @Test
    public void resourcesAreRemappedForTheLanguage() throws Exception {
        GameScreen.setLanguage(1);
        // The same resource id reads different bytes per language: "two" in German, "one" in
        // English.
        assertEquals("two", new String(GameScreen.loadResource(0x90000)));
        GameScreen.setLanguage(0);
        assertEquals("one", new String(GameScreen.loadResource(0x90000)));
        assertEquals('o', GameScreen.openResourceStream(0x90000).readByte());
        assertNull(GameScreen.loadResource(0x90001));
        assertEquals(480, GameScreen.loadImage(0x80002).getWidth());
    }

    @Test
    public void clearCacheReloadsAndAVoidIndexTurnsRemappingOff() throws Exception {
        // Finds r12 on disk among the test resources and keeps its bytes so the finally block can
        // restore them.
        Path index = new File(ResourcesTest.class.getResource("/r12").toURI()).toPath();
        byte[] kept = Files.readAllBytes(index);
        // An "r12" whose entry 24 holds a void record: 25 offsets, all at the entry.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The header is the file length and an entry count: 8 bytes plus 25 offsets of 4 each is
        // 108, where the record starts, and writeUTF adds 2 length bytes and 4 characters, giving
        // 114.
        out.writeInt(114);
        out.writeInt(25);
        for (int i = 0; i < 25; i++) {
            out.writeInt(108);
        }
        out.writeUTF("void");
        try {
            // Id 786456 is 12 × 65536 + 24, entry 24 of r12; it reads "de" before the write and,
            // being cached, after it too.
            assertEquals("de", GameScreen.openResourceStream(786456).readUTF());
            Files.write(index, bytes.toByteArray());
            assertEquals("de", GameScreen.openResourceStream(786456).readUTF());
            GameScreen.clearCache();
            assertEquals("void", GameScreen.openResourceStream(786456).readUTF());
            // With this index, language 1 reads "one" as language 0 did before, so remapping is
            // off.
            GameScreen.initResources();
            GameScreen.setLanguage(1);
            assertEquals("one", new String(GameScreen.loadResource(0x90000)));
        } finally {
            // Restores r12 and reloads it so later tests see the original data.
            Files.write(index, kept);
            GameScreen.initResources();
        }
    }

    @Test
    public void recordsAreSavedAndDeleted() {
        GameScreen.writeRecord("save", new byte[] {1, 2});
        // A second write replaces the first, and a null write deletes the record.
        GameScreen.writeRecord("save", new byte[] {3});
        assertArrayEquals(new byte[] {3}, GameScreen.readRecord("save"));
        GameScreen.writeRecord("save", null);
        assertNull(GameScreen.readRecord("save"));
    }

    @Test
    public void soundPlaysAtTheVolumeStopsAndIsRebuilt() throws Exception {
        // At volume 0, playSound builds no player.
        GameScreen.setSoundVolume(0);
        GameScreen.playSound(0x90002, 3);
        assertNull(Host.player());
        GameScreen.setSoundVolume(5);
        GameScreen.playSound(0x90002, 3);
        Player first = Host.player();
        assertEquals(Player.STARTED, first.getState());
        // iLoopCount is the emulator player's private loop count, read to show that the count of 3
        // is passed on.
        assertEquals(3, Host.field(first, "iLoopCount"));
        GameScreen.stopSound();
        // stopSound keeps the player and only moves it back to PREFETCHED.
        assertSame(first, Host.player());
        assertEquals(Player.PREFETCHED, first.getState());
        // A closed player is rebuilt at the new volume, released or not.
        GameScreen.releaseSound();
        assertEquals(Player.CLOSED, first.getState());
        // The volume change builds a new, started player with the same loop count of 3.
        GameScreen.setSoundVolume(2);
        assertEquals(2, GameScreen.getVolume());
        assertEquals(Player.STARTED, Host.player().getState());
        assertEquals(3, Host.field(Host.player(), "iLoopCount"));
        GameScreen.setSoundVolume(0);
        assertNull(Host.player());
        GameScreen.playSound(0x90002, 1);
        // resetSound drops the player even right after a play.
        GameScreen.resetSound();
        assertNull(Host.player());
    }

    @Test
    public void softKeysArePlacedByPriorityAndShownOnTheBar() throws Exception {
        // Key k gets priorities[k] and label string 2: key 1 priority 1, key 2 priority 0, key 3
        // priority 4, key 4 priority 1, key 5 priority 2, key 6 priority 2.
        int[] priorities = {0, 1, 0, 4, 1, 2, 2};
        for (int key = 1; key < priorities.length; key++) {
            GameScreen.putProperty(key, 2, priorities[key]);
        }
        // getPropertyInt(3) returns the priority stored for key 3.
        assertEquals(4, GameScreen.getPropertyInt(3));
        GameScreen.clearSoftKeys();
        GameScreen.setSoftKey(1, 0);
        assertSoftKeys(1, -1);
        // A lower priority takes the left; the key there moves right.
        GameScreen.setSoftKey(2, 0);
        assertSoftKeys(2, 1);
        // A higher one takes the right from a lower one, which moves left.
        GameScreen.setSoftKey(3, 0);
        assertSoftKeys(1, 3);
        GameScreen.setSoftKey(4, 0);
        assertSoftKeys(1, 4);
        // Key 5 takes the right from key 4, which moves left, and key 1 leaves the bar.
        GameScreen.setSoftKey(5, 0);
        assertSoftKeys(4, 5);
        GameScreen.setSoftKey(6, 0);
        assertSoftKeys(6, 5);
        GameScreen.setSoftKey(5, 1);
        GameScreen.setSoftKey(6, 7);
        assertSoftKeys(5, 6);
        // Position 2 holds no key and gives -1.
        assertEquals(-1, GameScreen.getSoftKeyId(2));
        GameScreen.removeProperty(6);
        try {
            // Once its property is removed, reading key 6's priority throws NullPointerException.
            GameScreen.getPropertyInt(6);
            fail();
        } catch (NullPointerException expected) { }
        // Key 0 is renamed where it stands, and its label shows on the bar.
        GameScreen.putProperty(0, 2, 0);
        GameScreen.setSoftKey(0, 1);
        GameScreen.setSoftKeyLabel("Quit");
        assertEquals("Quit", Host.field(GameScreen.class, "leftKeyLabel"));
        Host.frames();
        assertTrue(whiteOnBar());
        GameScreen.clearSoftKeys();
        Host.frames();
        assertFalse(whiteOnBar());
    }

    /**
     * Position 1 is the left soft key and 3 the right; -1 means the side is empty.
     */
    private static void assertSoftKeys(int left, int right) {
        assertEquals(left, GameScreen.getSoftKeyId(1));
        assertEquals(right, GameScreen.getSoftKeyId(3));
    }

    /**
     * Looks for any white pixel in the top 20 rows of the bar, where the label is drawn.
     */
    private static boolean whiteOnBar() {
        int[] pixels = Host.shown(screen);
        for (int i = GameScreen.getBarY() * 480; i < (GameScreen.getBarY() + 20) * 480; i++) {
            if (pixels[i] == 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }
}
