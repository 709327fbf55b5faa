/*
 * Holds the canvas that setMidlet creates once, plus static state serving the whole game: a
 * one-file resource cache with per-language remapping, localized strings, a tagged property table
 * that drives two soft keys, sound playback, record-store save and load, and text wrapping. Key
 * and pointer callbacks only record events into small arrays. flushInput later replays those
 * events to the midlet's handleKey, in press, release, repeat order. paintScreen lets the midlet
 * draw into the off-screen buffer and adds the soft-key bar and keypad image, or shows a wrapped
 * message in landscape, then flushes. setMidlet must run before initResources, and initResources
 * before any resource, property or drawing call.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public final class GameScreen extends GameCanvas implements PlayerListener {
    /**
     * Passing false to GameCanvas keeps key events flowing to keyPressed and the other key
     * callbacks. Each of the four buffers starts with five slots and a count of -1, meaning empty,
     * because the counts hold the index of the last stored element.
     */
    public GameScreen() {
        super(false);
        setFullScreenMode(true);
        pressedKeys = new int[5];
        pressedQueue = new int[5];
        releasedKeys = new int[5];
        repeatedKeys = new int[5];
        pressedCount = -1;
        pressedQueueCount = -1;
        releasedCount = -1;
        repeatedCount = -1;
    }

    protected final void keyPressed(int key) {

        // Ignore input on the message screen.
        if (messageMode)
            return;
        // pressedKeys keeps every key still held and grows one slot at a time when full, so it is
        // never truncated; the pre-increment makes the count the index of the new entry.
        if (++pressedCount >= pressedKeys.length) {
            int[] oldKeys = pressedKeys;
            pressedKeys = new int[oldKeys.length + 1];
            System.arraycopy(oldKeys, 0, pressedKeys, 0, oldKeys.length);
        }
        pressedKeys[pressedCount] = key;
        // The press queue for flushInput keeps only five entries, indices 0 to 4; later presses
        // before a flush are dropped from it but are still tracked as held.
        if (pressedQueueCount < 4) {
            pressedQueue[++pressedQueueCount] = key;
        }
        hasPressed = true;
    }

    /**
     * Close errors are swallowed and the caller's reference is left as is, so callers such as
     * resetSound null it themselves.
     */
    private static void closePlayer(Player player) {
        if (player != null)
            try {
                player.close();
            } catch (Exception exception) { }
    }

    /**
     * Drawing happens only in paintScreen through the off-screen buffer; flushGraphics repaints
     * through here, which shows that buffer.
     */
    public final void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * The bottom of the canvas holds the keypad image, with a bar of bottomBarHeight directly
     * above it; this returns the bar's top edge. Say height 640, bar 18 and image 240: the bar
     * spans 382 to 400 and the keypad 400 to 640. Needs initResources to have set both sizes.
     */
    public static int getBarY() {
        return canvas.getHeight() - bottomBarHeight - barImage.getHeight();
    }

    /**
     * -1 is the no-resource id and gives null; otherwise the whole entry is loaded into memory by
     * loadResource and wrapped for typed reads.
     */
    public static DataInputStream openResourceStream(int id) {
        DataInputStream dataInputStream;
        if (id != -1) {
            dataInputStream = new DataInputStream(new ByteArrayInputStream(loadResource(id)));
        } else {
            dataInputStream = null;
        }
        return dataInputStream;
    }

    /**
     * The GameMidlet flags are raised before touching storage, as writeRecord, loadResourceFile
     * and initResources also do. Opening with false never creates a store.
     */
    public static byte[] readRecord(String recordName) {
        GameMidlet.ioActive = true;
        GameMidlet.ioOccurred = true;
        RecordStore rs = null;
        byte[] data = null;
        try {
            rs = RecordStore.openRecordStore(recordName, false);
            // Only record 1 is read; a missing store or record gives null.
            data = rs.getRecord(1);
            // rs is nulled after a successful close so the catch block only closes a store that is
            // still open.
            rs.closeRecordStore();
            rs = null;
        } catch (Exception e) {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e2) { }
            }
        }
        return data;
    }


    /**
     * createPlayer registers this canvas on every player, so events arrive here and are ignored.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {}

    /**
     * Resolves an id to bytes: an optional per-language remap, then the upper 16 bits choose the
     * file r<n> and the lower 16 bits the entry, so 0x20005 reads entry 5 of r2.
     */
    public static byte[] loadResource(int id) {
        byte[] data = null;
        if (id != -1) {

            // Map ID to file.
            if (recordIndex != null) {
                // The lookup key is the current language code followed by the decimal id, the same
                // string-plus-number form initResources uses for recordIndex keys; a mapped value
                // of -1 means no resource for this language and yields null.
                Integer locatedId = (Integer) recordIndex.get(
                languageCodes[languageIndex] + id);
                if (locatedId != null && (id = locatedId.intValue()) == -1) {
                    return null;
                }
            }
            // The shift is unsigned, so a mapped id with the top bit set still gives a
            // non-negative file number.
            int fileIndex = id >>> 16;
            id &= 0xFFFF;
            // Only one resource file is cached at a time, so alternating between r files and the l
            // string files makes each call reload its file.
            String resourceName = "r" + fileIndex;

            // Read resource data
            loadResourceFile(resourceName);
            data = readEntry(id);
        }
        return data;
    }

    // Start playback of the specified sound resource.
    private static Player startSound(int resourceId, int loopIndex, int volume) {

        // Any failure is swallowed, including a null from createPlayer that makes getState throw;
        // the result may then be null or a player that never started.
        Player player = null;
        try {

            // Create player
            player = createPlayer(resourceId);

            // Prepare for playback
            if (player.getState() != Player.PREFETCHED) {
                player.prefetch();
            }

            // Configure and start playback
            player.setLoopCount(loopIndex);
            // volume is scaled by 20 onto VolumeControl's 0 to 100 level, so 5 gives 100 and 3
            // gives 60; a player without that control plays at its default level.
            VolumeControl volumeControl = (VolumeControl) player
            .getControl("VolumeControl");
            if (volumeControl != null) {
                volumeControl.setLevel(volume * 20);
            }
            // start is reached only if every earlier step succeeded; setLoopCount follows MMAPI,
            // where -1 loops forever and 0 throws, which the catch absorbs.
            player.start();
        } catch (Exception e) {
        }
        return player;
    }

    public static int getLanguage() {
        return languageIndex;
    }

    /**
     * Uses the same keypad grid as pointerPressed, so lifting over a key ends the press started
     * there. Both soft-key cells release nothing, because soft keys act on press only.
     */
    public final void pointerReleased(int x, int y) {

        // Ignore pointer input while the message screen is showing.
        if (messageMode)
            return;
        try {
            synchronized (this) {
                // Waits up to 10 ms while holding this canvas's monitor, which wait requires,
                // before mapping the release.
                wait(10L);
            }

            // Pointer released on the on-screen keypad? Simulate the
            // corresponding key event.
            if (y > getBarY() + bottomBarHeight) {
                // colY is the bottom of the first keypad row; rows are 80 pixels tall and columns
                // 96 wide, with the fifth column starting past x 384.
                int colY = getBarY() + bottomBarHeight + 80;

                // Skip the left soft key area.
                if ((x >= 96) || (y >= colY)) {
                    // -- 1st column
                    if ((x < 96) && (y > colY)
                    && (y < colY + 80)) {
                        keyReleased(-8);
                    } // Clear
                    else if ((x < 96) && (y > colY + 80)) {
                        keyReleased(KEY_STAR);
                    } // *
                    // -- 2nd column
                    else if ((x > 96) && (x < 192) && (y < colY)) {
                        keyReleased(KEY_NUM1);
                    } // 1
                    else if ((x > 96) && (x < 192) && (y > colY)
                    && (y < colY + 80)) {
                        keyReleased(KEY_NUM4);
                    } // 4
                    else if ((x > 96) && (x < 192) && (y > colY + 80)) {
                        keyReleased(KEY_NUM7);
                    } // 7
                    // -- 3rd column
                    else if ((x > 192) && (x < 288) && (y < colY)) {
                        keyReleased(KEY_NUM2);
                    } // 2
                    else if ((x > 192) && (x < 288) && (y > colY)
                    && (y < colY + 80)) {
                        keyReleased(KEY_NUM5);
                    } // 5
                    else if ((x > 192) && (x < 288) && (y > colY + 80)) {
                        keyReleased(KEY_NUM8);
                    } // 8
                    // -- 4th column
                    else if ((x > 288) && (x < 384) && (y < colY)) {
                        keyReleased(KEY_NUM3);
                    } // 3
                    else if ((x > 288) && (x < 384) && (y > colY)
                    && (y < colY + 80)) {
                        keyReleased(KEY_NUM6);
                    } // 6
                    else if ((x > 288) && (x < 384) && (y > colY + 80)) {
                        keyReleased(KEY_NUM9);
                    } // 9
                }
                // Right column:
                // -- 1st Row
                if ((x > 384) && (y < colY)) {
                } // Soft key 2
                else if ((x > 384) && (y > colY) && (y < colY + 80)) {
                    keyReleased(KEY_NUM0);
                } // 0
                else if ((x > 384) && (y > colY + 80)) {
                    keyReleased(KEY_POUND);
                } // #
            }
        } catch (Exception e) {
        }
    }

    public final void pointerPressed(int x, int y) {
        try {
            // releasePressedKeys only acts for mode 0, so this call with 3 leaves the held keys in
            // place.
            releasePressedKeys(3);

            // Ignore pointer input while the message screen is showing.
            if (messageMode)
                return;

            // Pointer pressed on the on-screen keypad? Simulate the
            // corresponding key event.
            if (y > getBarY() + bottomBarHeight) {
                // With the keypad starting at y 400, colY is 480: a touch at (150, 500) falls in
                // the second column's middle row and presses KEY_NUM4. A point exactly on a
                // boundary such as x 96 or y 480 matches no branch.
                int colY = getBarY() + bottomBarHeight + 80;

                // -- 1st column
                if ((x < 96) && (y < colY)) {
                    // -6 and -7 are the soft-key codes that flushInput turns into the ids
                    // currently shown on the left and right.
                    keyPressed(-6);
                } // Soft key 1
                else if ((x < 96) && (y > colY)
                && (y < colY + 80)) {
                    keyPressed(-8);
                } // Clear
                else if ((x < 96) && (y > colY + 80)) {
                    keyPressed(KEY_STAR);
                } // *
                // -- 2nd column
                else if ((x > 96) && (x < 192) && (y < colY)) {
                    keyPressed(KEY_NUM1);
                } // 1
                else if ((x > 96) && (x < 192) && (y > colY)
                && (y < colY + 80)) {
                    keyPressed(KEY_NUM4);
                } // 4
                else if ((x > 96) && (x < 192) && (y > colY + 80)) {
                    keyPressed(KEY_NUM7);
                } // 7
                // -- 3rd column
                else if ((x > 192) && (x < 288) && (y < colY)) {
                    keyPressed(KEY_NUM2);
                } // 2
                else if ((x > 192) && (x < 288) && (y > colY)
                && (y < colY + 80)) {
                    keyPressed(KEY_NUM5);
                } // 5
                else if ((x > 192) && (x < 288) && (y > colY + 80)) {
                    keyPressed(KEY_NUM8);
                } // 8
                // -- 4th column
                else if ((x > 288) && (x < 384) && (y < colY)) {
                    keyPressed(KEY_NUM3);
                } // 3
                else if ((x > 288) && (x < 384) && (y > colY)
                && (y < colY + 80)) {
                    keyPressed(KEY_NUM6);
                } // 6
                else if ((x > 288) && (x < 384) && (y > colY + 80)) {
                    keyPressed(KEY_NUM9);
                } // 9
                // Right column:
                // -- 1st Row
                if ((x > 384) && (y < colY)) {
                    keyPressed(-7);
                } // Soft key 2
                else if ((x > 384) && (y > colY) && (y < colY + 80)) {
                    keyPressed(KEY_NUM0);
                } // 0
                else if ((x > 384) && (y > colY + 80)) {
                    keyPressed(KEY_POUND);
                } // #
                // Returning here keeps keypad touches from also reaching the soft-key bar or the
                // midlet.
                return;
            }

            // Pointer pressed on the soft key bar? Trigger the soft key of
            // the touched half.
            if (y > getBarY()) {
                // Touches on the bar pick a side by the canvas midpoint and fire the shown key at
                // once with mode 3; a touch on an empty side does nothing, while anything above
                // the bar goes to the midlet as a pointer event.
                boolean leftHalf = x < canvas.getWidth() / 2;
                if (leftKeyId != -1 && leftHalf) {
                    midlet.handleKey(leftKeyId, 3);
                    return;
                }
                if (rightKeyId != -1 && !leftHalf) {
                    midlet.handleKey(rightKeyId, 3);
                    return;
                }
            } else {
                midlet.handlePointer(x, y, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears all four tagged slots of a key, including the 0x2000000 one that putProperty does not
     * write.
     */
    public static void removeProperty(int key) {
        properties.remove(new Integer(0 | key));
        properties.remove(new Integer(0x1000000 | key));
        properties.remove(new Integer(0x2000000 | key));
        properties.remove(new Integer(0x3000000 | key));
    }

    public static String[][] getLanguageTable() {
        return languageTable;
    }

    /**
     * The cached file starts with a header: bytes 4 to 7 hold the entry count, and each entry i
     * has a 4-byte start offset at 8 + 4i. An entry ends where the next one begins, and the last
     * runs to the end of the file. With three entries at 20, 35 and 50 in a 60-byte file, entry 1
     * is 15 bytes and entry 2 is 10. Ids are not range-checked, so a bad id throws
     * ArrayIndexOutOfBoundsException.
     */
    private static byte[] readEntry(int id) {
        int length = resourceData.length;
        int recordCount = readBigEndianInt(4);
        int startOffset = readBigEndianInt(8 + (id << 2));
        if (id != recordCount - 1) {
            length = readBigEndianInt(8 + (id << 2) + 4) - startOffset;
        } else {
            length -= startOffset;
        }
        byte[] data = new byte[length];
        System.arraycopy(resourceData, startOffset, data, 0, data.length);
        return data;
    }

    /**
     * One argument fills %U; several fill %0U, %1U and so on by position. Only the first
     * occurrence of each token is replaced, and any exception, such as a null args, returns the
     * template as changed so far.
     */
    public static String replacePlaceholders(String template, String[] args) {
        try {
            if (args.length == 1) {
                template = replaceToken(template, "%U", args[0]);
            } else {
                for (int i = 0; i < args.length; i++) {
                    template = replaceToken(template, "%" + i + "U", args[i]);
                }
            }
        } catch (Exception ignored) { }
        return template;
    }

    /**
     * Replays events recorded by the key callbacks in a fixed order: queued presses, then
     * releases, then repeats, each group in arrival order, and empties each buffer afterwards.
     * handleKey gets mode 0 for a queued press, 1 for a release, 2 for a repeat and 3 for a soft
     * key.
     */
    public static void flushInput() {
        if (hasPressed) {
            for (int i = 0; i <= pressedQueueCount; i++) {

                // Simulate pressed keys.
                releasePressedKeys(3);
                int id = pressedQueue[i];
                // A soft-key press becomes the id shown on that side at flush time, so what it
                // does depends on setSoftKey state when flushed, not when pressed.
                if (id == -6) {

                    // Simulate left soft key.
                    if (leftKeyId != -1) {
                        midlet.handleKey(leftKeyId, 3);
                    }
                } else if (id == -7) {

                    // Simulate right soft key.
                    if (rightKeyId != -1) {
                        midlet.handleKey(rightKeyId, 3);
                    }
                } else {

                    // Simulate non-soft key.
                    midlet.handleKey(id, 0);
                }
            }
            hasPressed = false;
            pressedQueueCount = -1;
        }
        if (hasReleased) {

            // Simulate keys that were released.
            for (int i = 0; i <= releasedCount; i++) {
                int key = releasedKeys[i];
                int pos = 0;
                // Removes the released key from the held list by shifting later entries down;
                // releasing 52 from 50, 52, 54 leaves 50, 54 and drops the count by one.
                for (int j = 0; j <= pressedCount; j++) {
                    if (pressedKeys[j] == key) {
                        pos++;
                    }
                    if (j + pos <= pressedCount) {
                        pressedKeys[j] = pressedKeys[j + pos];
                    }
                }
                pressedCount -= pos;
                // Soft-key releases update the held list but are not forwarded, since soft keys
                // act on press.
                if (key != -6 && key != -7) {
                    midlet.handleKey(key, 1);
                }
            }
            hasReleased = false;
            releasedCount = -1;
        }
        if (hasRepeated) {

            // Simulate keys that were repeated.
            for (int i = 0; i <= repeatedCount; i++) {
                midlet.handleKey(repeatedKeys[i], 2);
            }
            hasRepeated = false;
            repeatedCount = -1;
        }
    }

    /**
     * Called by the game to draw a frame. The first call, with both stored sizes 0, records the
     * size; later calls compare against it to detect rotation. Landscape switches to the message
     * screen and suspends the midlet, and portrait returns to the game; the first-call branch does
     * not call setSuspended.
     */
    public static void paintScreen() {

        // Show the message screen in landscape orientation and return to
        // the game in portrait orientation.
        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = canvas.getWidth();
            screenHeight = canvas.getHeight();
            if (screenWidth > screenHeight) {
                midlet.setOrientation(0);
                String message = readString(196616);
                String argument = readString(46);
                message = replacePlaceholders(message, new String[]{argument});
                // The message is wrapped to five sixths of the width, for example 400 pixels on a
                // 480-wide screen.
                int maxWidth = screenWidth - (screenWidth / 6);
                messageLines = wrapText(message, maxWidth, font);
                messageMode = true;
            }
        } else if (screenWidth != canvas.getWidth()
            || screenHeight != canvas.getHeight()) {
            screenWidth = canvas.getWidth();
            screenHeight = canvas.getHeight();
            if (screenWidth > screenHeight) {
                midlet.setOrientation(0);
                midlet.setSuspended(true);
                String message = readString(196616);
                String argument = readString(46);
                message = replacePlaceholders(message, new String[]{argument});
                messageLines = wrapText(message, screenWidth - (screenWidth / 6), font);
                messageMode = true;
            } else {
                midlet.setOrientation(1);
                midlet.setSuspended(false);
                messageMode = false;
            }
        }
        if (messageMode) {

            // Display the message screen.
            Graphics g = backBuffer;
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, canvas.getWidth(), canvas
                    .getHeight());
            g.setColor(0);
            g.setFont(font);
            // Covers message mode being on without wrapped lines; this path wraps to seven eighths
            // of the width instead.
            if (messageLines == null) {
                String message = readString(196616);
                String argument = readString(46);
                message = replacePlaceholders(message, new String[]{argument});
                messageLines = wrapText(message, screenWidth
                - (screenWidth / 8), font);
            }
            int lineHeight = font.getHeight();
            // Centers the block vertically: 3 lines of 15 pixels on a 360-high canvas start at 180
            // - 22 = 158.
            int y = canvas.getHeight() / 2
            - ((messageLines.length * lineHeight) / 2);
            for (int line = 0; line < messageLines.length; line++) {
                int x = canvas.getWidth() / 2
                - font.stringWidth(messageLines[line]) / 2;
                // Anchor 20 is TOP | LEFT; x already centers each line by its measured width.
                g.drawString(messageLines[line], x, y, 20);
                y += lineHeight;
            }
        } else {

            // Paint the game screen.
            midlet.paint(backBuffer);
            // The midlet draws first, so the bar and keypad are painted over whatever it drew at
            // the bottom.
            Graphics g = backBuffer;

            // Paint bar above on-screen keypad.
            int canvasWidth = canvas.getWidth();
            // Anchor 36 is BOTTOM | LEFT and 40 is BOTTOM | RIGHT, so the labels hang from a line
            // just inside the bar's bottom edge.
            int softKeyY = getBarY() + bottomBarHeight - 2;
            // The clip stops at the bar's bottom edge so the labels cannot spill into the keypad.
            g.setClip(0, 0, canvas.getWidth(), getBarY()
            + bottomBarHeight);
            g.setColor(0);
            g.fillRect(0, getBarY(), canvas.getWidth(), bottomBarHeight);

            // Configure the font used for the soft key labels.
            g.setFont(font);

            // Paint the left soft key.
            int x = 0;
            int y = softKeyY - 1;
            if (leftKeyId != -1) {
                // Paint shadow.
                g.setColor(0);
                // Four black copies offset one pixel in each direction form an outline under the
                // white label; the left label sits 3 pixels in from the edge.
                g.drawString(leftKeyLabel, x + 2, y, 36);
                g.drawString(leftKeyLabel, x + 3, y - 1, 36);
                g.drawString(leftKeyLabel, x + 4, y, 36);
                g.drawString(leftKeyLabel, x + 3, y + 1, 36);
                // Paint text.
                g.setColor(0xFFFFFF);
                g.drawString(leftKeyLabel, x + 3, y, 36);
            }
            // Paint the right soft key.
            x = canvasWidth - 2;
            y = softKeyY - 1;
            if (rightKeyId != -1) {
                // Paint shadow.
                g.setColor(0);
                g.drawString(rightKeyLabel, x - 1, y, 40);
                g.drawString(rightKeyLabel, x, y - 1, 40);
                g.drawString(rightKeyLabel, x + 1, y, 40);
                g.drawString(rightKeyLabel, x, y + 1, 40);
                // Paint text.
                g.setColor(0xFFFFFF);
                g.drawString(rightKeyLabel, x, y, 40);
            }

            // Paint on-screen keypad.
            g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            g.setColor(0, 0, 0);
            g.fillRect(0, getBarY() + bottomBarHeight, canvas
                    .getWidth(), barImage.getHeight());
            // The keypad strip is filled black first, so any width not covered by barImage stays
            // black.
            g.drawImage(barImage, 0, getBarY() + bottomBarHeight, 20);
        }

        // Flush the back buffer to the screen.
        canvas.flushGraphics();
    }

    /**
     * showCanvas sets skipNextShow, so the show it triggers does not call startApp; any other
     * return to visibility does, with all errors swallowed.
     */
    protected final void showNotify() {
        if (skipNextShow) {
            skipNextShow = false;
        } else {
            try {
                midlet.startApp();
            } catch (Throwable throwable) { }
        }
    }

    /**
     * A -1 id, or a remap to -1, returns null. After this remap, loadResource applies the same
     * lookup again to the new id.
     */
    public static Image loadImage(int resource) {
        Image img = null;
        if (resource != -1) {
            // Map ID to file.
            if (recordIndex != null) {
                Integer mappedId = (Integer) recordIndex.get(
                        languageCodes[languageIndex] + resource);
                if (mappedId != null && (resource = mappedId.intValue()) == -1) {
                    return null;
                }
            }
            // Create image from data bytes.
            byte[] imageData = loadResource(resource);
            img = Image.createImage(imageData, 0, imageData.length);
        }
        return img;
    }

    public static void clearSoftKeys() {
        leftKeyId = -1;
        leftKeyLabel = null;
        rightKeyId = -1;
        rightKeyLabel = null;
    }


    /**
     * Digit, star and pound codes pass through unchanged. Other keys go through getGameAction, so
     * FIRE becomes 5 and the arrows become 2, 8, 4 and 6 as on a phone keypad. Keys with no game
     * action, or codes that getGameAction rejects, give 0.
     */
    public static int mapKeyToGameKey(int keyValue) {
        if ((keyValue >= KEY_NUM0 && keyValue <= KEY_NUM9) || keyValue == KEY_STAR
                || keyValue == KEY_POUND) {
            return keyValue;
        }
        int gameCode = 0;
        try {
            gameCode = canvas.getGameAction(keyValue);
        } catch (Exception ex) { }
        int gameKey = 0;
        if (gameCode != 0) {
            if (gameCode == FIRE) {
                gameKey = KEY_NUM5;
            } else if (gameCode == UP) {
                gameKey = KEY_NUM2;
            } else if (gameCode == DOWN) {
                gameKey = KEY_NUM8;
            } else if (gameCode == LEFT) {
                gameKey = KEY_NUM4;
            } else if (gameCode == RIGHT) {
                gameKey = KEY_NUM6;
            }
        }
        return gameKey;
    }


    /**
     * Keeps one resource file in memory; a repeat request for the cached name returns true at
     * once. The first 4 bytes give the total file size including that header. The buffer is then
     * reallocated to that size and filled from offset 4, so bytes 0 to 3 stay zero, and readEntry
     * never reads them. A missing file returns false with the cache cleared, which initResources
     * uses to count languages.
     */
    private static boolean loadResourceFile(String fileName) {
        boolean success = false;
        if (fileName.equals(currentResourceName)) {
            success = true;
        } else {
            GameMidlet.ioActive = true;
            GameMidlet.ioOccurred = true;
            // The cache is cleared before reading, so a failed load never leaves the old name
            // paired with other data.
            currentResourceName = null;
            resourceData = null;
            try {
                resourceData = new byte[4];
                InputStream is = canvas.getClass().getResourceAsStream(fileName);
                if (is != null) {
                    is.read(resourceData, 0, 4);
                    int totalSize = readBigEndianInt(0);
                    int bytesRead = 4;
                    resourceData = new byte[totalSize];
                    // read may return fewer bytes than asked, so the loop repeats until the whole
                    // file is in.
                    while (bytesRead < totalSize) {
                        int read = is.read(resourceData, bytesRead, totalSize - bytesRead);
                        bytesRead += read;
                    }
                    is.close();
                    currentResourceName = fileName;
                    success = true;
                }
            } catch (Exception e) {
            }
        }
        return success;
    }

    public static int getVolume() {
        return volume;
    }

    /**
     * Stores three slots per key, tagged in the top byte. The plain key holds the text index, key
     * | 0x1000000 (16777216) the resolved string, and key | 0x3000000 (50331648) the value, which
     * setSoftKey treats as a priority. The string is read now in the current language, so a later
     * setLanguage does not change it.
     */
    public static void putProperty(int key, int textIndex, int value) {
        properties.put(new Integer(key), new Integer(textIndex));
        properties.put(new Integer(key | 16777216), readString(textIndex));
        properties.put(new Integer(key | 50331648), new Integer(value));
    }

    /**
     * -1 and -2 are fixed sentinels for null and the empty string. Otherwise the upper 16 bits
     * pick the file l<language>_<n> for the current language and the lower 16 bits the entry. That
     * entry holds one readUTF string with its 2-byte length prefix. Any failure returns null.
     */
    public static String readString(int resourceIndex) {
        String str = null;
        if (resourceIndex == -1) {
            return null;
        }
        if (resourceIndex == -2) {
            return "";
        }
        try {
            int resourceType = resourceIndex >>> 16;
            int resourceId = resourceIndex & 0xFFFF;
            loadResourceFile("l" + languageIndex + "_" + resourceType);
            byte[] data = readEntry(resourceId);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            str = dis.readUTF();
            dis.close();
        } catch (Exception el) {
        }
        return str;
    }

    /**
     * Picks an entry of the last table row by application property 22 (slot 21), defaulting to
     * column 0, whose -1 gives null; a -2 column gives the empty string. A one-character result is
     * treated as absent, and absent results become the empty string, so the result is never null.
     * A property that is not a number, or lies outside 0 to 4, throws.
     */
    public static String getSpecialText(int code) {
        String str = null;
        int[][] locationCodes = {{-1, -2, -2, -2, -2}, {-1, -2, -2, -2, -1},
        {-1, 196617, -2, 196618, 196619}};
        int col = 0;
        String s = appProperties[21];
        if (s != null) {
            col = Integer.parseInt(s);
        }
        str = readString(locationCodes[2][col]);
        if (str != null && str.length() == 1) {
            str = null;
        }
        if (str != null) {
            return str;
        }
        str = "";
        return str;
    }

    /**
     * Reads the value slot written by putProperty; an unknown key throws NullPointerException on
     * unboxing.
     */
    public static int getPropertyInt(int key) {
        return ((Integer) properties.get(new Integer(key | 50331648)))
        .intValue();
    }

    /**
     * Forces the next resource or string read to reload its file.
     */
    public static void clearCache() {
        currentResourceName = null;
        resourceData = null;
    }

    public static int getScreenWidth() {
        return canvas.getWidth();
    }

    /**
     * Does nothing while muted or for id -1, leaving any current sound alone. Otherwise the old
     * player is closed, and the id and loop count are kept so setSoundVolume can rebuild the
     * sound.
     */
    public static void playSound(int resourceId, int loopIndex) {
        if (volume != 0 && resourceId != -1) {
            resetSound();
            loopCount = loopIndex;
            currentPlayer = startSound(resourceId, loopIndex, volume);
            currentSoundId = resourceId;
        }
    }

    /**
     * Places a key on the left or right soft key. Level 1 forces left, and any level other than 0
     * and 1 forces right. Level 0 places the key by the priority stored as its property value: 0
     * and 1 prefer the left, higher values the right. Both label and priority come from
     * putProperty's slots, so the key must have been put first.
     */
    public static void setSoftKey(int keyId, int softKeyLevel) {
        String label = (String)properties.get(new Integer(keyId | 16777216));
        int keyPriority = ((Integer) properties.get(new Integer(keyId |
                50331648))).intValue();
        boolean isLeft = true;
        int oldKey = -1;
        switch (softKeyLevel) {
        case 0:
            // A left-preferring key takes a free left side. If the left is taken, a lower priority
            // number displaces the current left key; otherwise the new key goes right.
            if (keyPriority == 0 || keyPriority == 1) {
                if (leftKeyId != -1) {
                    if (keyPriority < leftKeyPriority) {
                        oldKey = leftKeyId;
                    } else {
                        isLeft = false;
                    }
                }
            } else if (rightKeyId != -1) {
                // A right-preferring key with a higher number than the shown right key displaces
                // it. With an equal or lower number isLeft stays true and it takes the left side;
                // with the right free it goes right.
                if (keyPriority > rightKeyPriority) {
                    oldKey = rightKeyId;
                    isLeft = false;
                }
            } else {
                isLeft = false;
            }

            // Possibly reassign the region occupied by the old soft key.
            if (oldKey != -1) {

                // Clear current soft keys and reassign the released region if
                // necessary.
                clearSoftKeys();
                // clearSoftKeys empties both sides, then the displaced key is placed on the side
                // the new key does not take. Example: left holds key 5 with priority 1 and key 7
                // with priority 0 arrives; 5 moves right through level 3 and 7 takes the left.
                if (isLeft) {
                    setSoftKey(oldKey, 3);
                } else {
                    setSoftKey(oldKey, 1);
                }
            }
            break;
        case 1:
            isLeft = true;
            break;
        default:
            isLeft = false;
            break;
        }

        // Update left or right soft key.
        if (isLeft) {
            leftKeyId = keyId;
            leftKeyLabel = label;
            leftKeyPriority = keyPriority;
        } else {
            rightKeyId = keyId;
            rightKeyLabel = label;
            rightKeyPriority = keyPriority;
        }
    }

    public static void stopSound() {
        if (currentPlayer != null)
            try {
                currentPlayer.stop();
            } catch (Exception exception) { }
    }

    /**
     * Strings already resolved, such as labels stored by putProperty, keep the old language until
     * they are read again.
     */
    public static void setLanguage(int language) {
        languageIndex = language;
    }

    /**
     * Marks the showNotify this triggers to be skipped and makes this canvas current in
     * full-screen mode.
     */
    public static void showCanvas(boolean flag) {
        canvas.setFullScreenMode(true);
        ready = false;
        skipNextShow = true;
        Display.getDisplay(GameMidlet.instance).setCurrent(canvas);
    }

    public static void releaseSound() {
        closePlayer(currentPlayer);
    }

    /**
     * Repeats go into a five-entry buffer; extras are dropped until flushInput empties it.
     */
    protected final void keyRepeated(int key) {

        // Ignore input on the message screen.
        if (messageMode)
            return;

        // Ignore soft keys. The associated key commands are always generated
        // based on the key pressed event.
        if (key != -6 && key != -7) {
            if (repeatedCount < 4) {
                repeatedKeys[++repeatedCount] = key;
            }
            hasRepeated = true;
        }
    }

    /**
     * Key 0's label slot is 16777216, that is 0 | 0x1000000; a side currently showing key 0
     * updates its label at once.
     */
    public static void setSoftKeyLabel(String label) {
        properties.put(new Integer(16777216), label);

        // Update soft key label, if the soft key is visible.
        if (leftKeyId == 0) {
            leftKeyLabel = label;
        }
        if (rightKeyId == 0) {
            rightKeyLabel = label;
        }
    }

    /**
     * Property ids are 1-based, from 1 to 24, matching the slots initResources fills.
     */
    public static String getAppProperty(int propertyId) {
        return appProperties[propertyId - 1];
    }

    public static int getSoftKeyId(int keyLevel) {
        int keyId = -1;
        if (keyLevel == 1)
            keyId = leftKeyId;
        else if (keyLevel == 3) {
            keyId = rightKeyId;
        }
        return keyId;
    }

    /**
     * Only mode 0 acts: it sends a release for every held key and empties the list; other modes
     * leave the list alone.
     */
    public static void releasePressedKeys(int mode) {
        if (mode == 0) {
            for (int i = 0; i <= pressedCount; i++) {
                midlet.handleKey(pressedKeys[i], 1);
            }
            pressedCount = -1;
        }
    }

    /**
     * Removes the key from the held list by shifting later entries down, then queues it for
     * flushInput. The queue keeps five entries, but hasReleased is set even when a release is
     * dropped.
     */
    protected final void keyReleased(int key) {

        // Ignore input on the message screen.
        if (messageMode)
            return;
        int offset = 0;
        for (int i = 0; i <= pressedCount; i++) {
            if (pressedKeys[i] == key) {
                offset++;
            }
            if (i + offset <= pressedCount) {
                pressedKeys[i] = pressedKeys[i + offset];
            }
        }
        pressedCount -= offset;
        if (releasedCount < 4) {
            releasedKeys[++releasedCount] = key;
        }
        hasReleased = true;
    }

    /**
     * The store is deleted first, so the new one holds a single record; RMS numbers records from
     * 1, so that is the record readRecord reads. Null data leaves the store deleted.
     */
    public static void writeRecord(String recordName, byte[] data) {
        GameMidlet.ioActive = true;
        GameMidlet.ioOccurred = true;
        try {
            RecordStore.deleteRecordStore(recordName);
        } catch (Exception e) { }
        if (data != null) {
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore(recordName, true);
                rs.addRecord(data, 0, data.length);
                rs.closeRecordStore();
                rs = null;
            } catch (Exception e) {
                if (rs != null) {
                    try {
                        rs.closeRecordStore();
                    } catch (Exception e2) { }
                }
            }
        }
    }

    /**
     * Zero mutes and forgets the current sound. Any other value closes the current player and, if
     * there was one, rebuilds it from the saved id and loop count at the new level, so the sound
     * restarts from its beginning.
     */
    public static void setSoundVolume(int newVolume) {
        volume = newVolume;
        if (volume == 0) {
            resetSound();
        } else {
            closePlayer(currentPlayer);
            if (volume != 0 && currentPlayer != null) {
                try {
                    // After closePlayer the player reports CLOSED, so the sound is rebuilt at
                    // the new volume with the saved loop count.
                    if (currentPlayer.getState() == Player.CLOSED) {
                        currentPlayer = startSound(currentSoundId, loopCount, volume);
                    } else {
                        currentPlayer.start();
                    }
                } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Creates the shared canvas once; this must come before initResources and any drawing, which
     * all go through canvas.
     */
    public static void setMidlet(GameMidlet gameMIDlet) {
        if (canvas == null)
            canvas = new GameScreen();
        midlet = gameMIDlet;
    }

    /**
     * Dragging over keypad cells sends repeat events for the cell under the pointer through
     * keyRepeated's buffer; soft-key cells send nothing.
     */
    public final void pointerDragged(int x, int y) {

        // Ignore pointer input while the message screen is showing.
        if (messageMode)
            return;
        try {
            if (y > getBarY() + bottomBarHeight) {
                int colY = getBarY() + bottomBarHeight + 80;

                // Skip the left soft key area.
                if ((x >= 96) || (y >= colY)) {
                    // -- 1st column
                    if ((x < 96) && (y < colY)) {
                    } // Soft key 1
                    else if ((x < 96) && (y > colY) && (y < colY + 80)) {
                        keyRepeated(-8);
                    } // Clear
                    else if ((x < 96) && (y > colY + 80)) {
                        keyRepeated(KEY_STAR);
                    } // *
                    // -- 2nd column
                    else if ((x > 96) && (x < 192) && (y < colY)) {
                        keyRepeated(KEY_NUM1);
                    } // 1
                    else if ((x > 96) && (x < 192) && (y > colY)
                    && (y < colY + 80)) {
                        keyRepeated(KEY_NUM4);
                    } // 4
                    else if ((x > 96) && (x < 192) && (y > colY + 80)) {
                        keyRepeated(KEY_NUM7);
                    } // 7
                    // -- 3rd column
                    else if ((x > 192) && (x < 288) && (y < colY)) {
                        keyRepeated(KEY_NUM2);
                    } // 2
                    else if ((x > 192) && (x < 288) && (y > colY)
                    && (y < colY + 80)) {
                        keyRepeated(KEY_NUM5);
                    } // 5
                    else if ((x > 192) && (x < 288) && (y > colY + 80)) {
                        keyRepeated(KEY_NUM8);
                    } // 8
                    // -- 4th column
                    else if ((x > 288) && (x < 384) && (y < colY)) {
                        keyRepeated(KEY_NUM3);
                    } // 3
                    else if ((x > 288) && (x < 384) && (y > colY)
                    && (y < colY + 80)) {
                        keyRepeated(KEY_NUM6);
                    } // 6
                    else if ((x > 288) && (x < 384) && (y > colY + 80)) {
                        keyRepeated(KEY_NUM9);
                    } // 9
                }
                // Right column:
                // -- 1st Row
                if ((x > 384) && (y < colY)) {
                } // Soft key 2
                else if ((x > 384) && (y > colY) && (y < colY + 80)) {
                    keyRepeated(KEY_NUM0);
                } // 0
                else if ((x > 384) && (y > colY + 80)) {
                    keyRepeated(KEY_POUND);
                } // #
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces only the first match, so Score %U with 42 gives Score 42.
     */
    private static String replaceToken(String input, String token, String replacement) {
        int idx;
        if ((idx = input.indexOf(token)) >= 0) {
            return input.substring(0, idx) + replacement + input.substring(idx + token.length());
        }
        return input;
    }

    /**
     * Clearing the id and player means a later setSoundVolume has nothing to restart.
     */
    public static void resetSound() {
        closePlayer(currentPlayer);
        currentSoundId = -1;
        currentPlayer = null;
    }

    protected final void hideNotify() {
        try {
            midlet.pauseApp();
        } catch (Throwable throwable) { }
    }

    /**
     * Every sound is decoded with the first media type, audio/midi. The player reports to this
     * canvas, whose playerUpdate ignores events. Any failure gives null.
     */
    private static Player createPlayer(int resourceId) {
        Player player;
        try {
            player = Manager.createPlayer(
                    new ByteArrayInputStream(loadResource(resourceId)),
                    mediaTypes[0]);
            player.addPlayerListener(canvas);
        } catch (Exception e) {
            player = null;
        }
        return player;
    }

    /**
     * Big-endian read from the cached file: bytes 00 00 01 2C give 300.
     */
    private static int readBigEndianInt(int offset) {
        return (resourceData[offset] & 0xFF) << 24
               | (resourceData[offset + 1] & 0xFF) << 16
               | (resourceData[offset + 2] & 0xFF) << 8
               | (resourceData[offset + 3] & 0xFF);
    }

    /**
     * Loads startup data in a fixed order. First come application properties from the bundled file
     * p, then descriptor attributes DCHOC-1 to DCHOC-24, which override them. Then it loads the
     * language list, the resource remap table, and finally the drawing state.
     */
    public static void initResources() {
        GameMidlet.ioActive = true;
        GameMidlet.ioOccurred = true;
        appProperties = new String[24];
        try {
            InputStream is = canvas.getClass().getResourceAsStream("p");
            if (is != null) {
                DataInputStream dis = new DataInputStream(is);
                try {
                    byte key;
                    // Each entry is a byte holding a 1-based property id followed by a UTF value;
                    // reading ends at end of file.
                    while (true) {
                        key = dis.readByte();
                        String value = dis.readUTF();
                        appProperties[key - 1] = value;
                    }
                } catch (EOFException e) {
                }
                dis.close();
            }
        } catch (Exception e) {
        }
        for (int propertyId = 1; propertyId <= 24; propertyId++) {
            String s = GameMidlet.instance.getAppProperty("DCHOC-" + propertyId);
            if (s != null) {
                appProperties[propertyId - 1] = s;
            }
        }
        Vector languageData = new Vector();
        int langIndex = 0;
        // Reads entries 0, 1 and 3 of l<n>_0 for n from 0 upward while the next file exists, so
        // languages must be numbered without gaps; at least one language is always counted.
        while (true) {
            languageIndex = langIndex;
            languageData.addElement(readString(0));
            languageData.addElement(readString(1));
            languageData.addElement(readString(3));
            langIndex++;
            if (!loadResourceFile("l" + langIndex + "_0")) {
                break;
            }
        }
        int languageCount = langIndex;
        languageTable = new String[languageCount][2];
        languageCodes = new String[languageCount];
        int idx = 0;
        int defaultLang = 0;
        for (int i = 0; i < languageCount; i++) {
            languageTable[i][0] = (String) languageData.elementAt(idx++);
            languageCodes[i] = (String) languageData.elementAt(idx++);
            // Entry 1 is matched against property 7 to choose the start language; if several match
            // the last wins, and with none, language 0 is used.
            if (languageCodes[i].equals(appProperties[6])) {
                defaultLang = i;
            }
            languageTable[i][1] = (String) languageData.elementAt(idx++);
        }
        languageIndex = defaultLang;
        // The table is still empty while the remap file itself is loaded, so that load is never
        // remapped.
        recordIndex = new Hashtable<>();
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(loadResource(786456)));
            try {
                while (true) {
                    String idStr = dis.readUTF();
                    // A void entry drops the whole table, which turns off remapping in
                    // loadResource and loadImage.
                    if ("void".equals(idStr)) {
                        recordIndex = null;
                        break;
                    }
                    int langId = dis.readInt();
                    int fileId = dis.readInt();
                    // Keys join the string with the first number, the same form loadResource
                    // builds from language code and id; the second number is the replacement id.
                    recordIndex.put(idStr + langId, new Integer(fileId));
                }
            } catch (EOFException e) {
            }
            dis.close();
        } catch (Exception e) {
        }
        properties = new Hashtable<>();
        leftKeyId = -1;
        rightKeyId = -1;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        int fontHeight = font.getHeight();
        // The soft-key bar is the font height plus 6 pixels of padding.
        bottomBarHeight = fontHeight + 2 + 2 + 2;
        // GameCanvas's getGraphics draws off-screen, and paintScreen's flushGraphics shows the
        // result.
        backBuffer = canvas.getGraphics();
        // Loaded after recordIndex exists, so the keypad image can be remapped per language.
        barImage = loadImage(524290);
    }

    /**
     * Created on first call and shared afterwards.
     */
    public static SharedState getSharedState() {
        if (sharedState == null) {
            sharedState = new SharedState();
        }
        return sharedState;
    }

    /**
     * Greedy wrap by glyph widths. A paragraph ends at the two-character sequence backslash n,
     * which is skipped. Each line takes characters until its width reaches maxWidth, then breaks
     * at the last space, dropping that space, or, with no space, before the character that
     * overflowed. With 10-pixel glyphs and maxWidth 50, ab cd ef gives ab and cd ef. Empty text
     * gives one empty line.
     */
    private static String[] wrapText(String text, int maxWidth, Font font) {
        int lineStart = 0;
        int paragraphEnd = 0;
        int length = text.length();
        Vector<String> lines = new Vector<>();
        if (text.length() == 0) {
            lines.addElement(text);
        }
        while (paragraphEnd < length) {
            paragraphEnd = text.indexOf("\\n", lineStart);
            if (paragraphEnd == -1) {
                paragraphEnd = length;
            }
            boolean lastLine = false;
            do {
                int nextLineStart = lineStart;
                int currentWidth = 0;
                int breakPoint = -1;
                while (currentWidth < maxWidth && nextLineStart < paragraphEnd) {
                    char curChar;
                    currentWidth += font.charWidth(curChar = text.charAt(nextLineStart++));
                    if (curChar == ' ') {
                        breakPoint = nextLineStart;
                    }
                }
                int lineEnd;
                // The rest of the paragraph fits, so this is its last line.
                if (nextLineStart == paragraphEnd && currentWidth <= maxWidth) {
                    lastLine = true;
                    lineEnd = nextLineStart;
                } else if (breakPoint != -1) {
                    lineEnd = breakPoint - 1;
                } else {
                    lineEnd = nextLineStart - 1;
                }
                lines.addElement(text.substring(lineStart, lineEnd));
                int newLineStart = lineEnd;
                // After a paragraph's last line, adding 2 skips the backslash-n marker; after a
                // space break, adding 1 skips the space.
                if (lastLine && newLineStart < length)
                    newLineStart += 2;
                else if (breakPoint != -1)
                    newLineStart++;
                lineStart = newLineStart;
            } while (!lastLine);
        }
        String[] wrappedLines = new String[lines.size()];
        for (int i = 0; i < wrappedLines.length; i++) {
            wrappedLines[i] = lines.elementAt(i);
        }
        return wrappedLines;
    }

    /**
     * The one canvas, created by setMidlet; the static methods draw and load through it.
     */
    private static GameScreen canvas;
    private static GameMidlet midlet;
    private static boolean ready;
    /**
     * Set by showCanvas so the next showNotify does not restart the midlet.
     */
    private static boolean skipNextShow;
    private static int leftKeyId;
    private static String leftKeyLabel;
    /**
     * Priorities of the shown keys, compared by setSoftKey at level 0.
     */
    private static int leftKeyPriority;
    private static int rightKeyId;
    private static String rightKeyLabel;
    private static int rightKeyPriority;
    /**
     * Integer keys tagged in the top byte map to a text index, a label or a value, as putProperty
     * writes them.
     */
    private static Hashtable properties;
    private static Font font;
    /**
     * Last canvas size seen by paintScreen; both are 0 until the first paint.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static int bottomBarHeight;
    private static Image barImage;
    /**
     * True while the rotation message is shown; the key and pointer callbacks then ignore input.
     */
    private static boolean messageMode;
    private static String[] messageLines;
    /**
     * Keys currently held; pressedCount is the index of the last one, -1 when none.
     */
    private static int[] pressedKeys;
    private static int pressedCount;
    /**
     * Presses waiting for flushInput, at most five.
     */
    private static int[] pressedQueue;
    private static int pressedQueueCount;
    private static boolean hasPressed;
    private static int[] releasedKeys;
    private static int releasedCount;
    private static boolean hasReleased;
    private static int[] repeatedKeys;
    private static int repeatedCount;
    private static boolean hasRepeated;
    private static Graphics backBuffer;
    /**
     * createPlayer passes the first entry for every sound.
     */
    private static final String[] mediaTypes = {"audio/midi", "audio/wav",
    "audio/amr", "audio/mpeg"};

    private static Player currentPlayer;

    private static int currentSoundId;

    private static int volume;

    /**
     * Loop count of the current sound, reused when setSoundVolume rebuilds it.
     */
    private static int loopCount;

    /**
     * Name of the one cached resource file, null when nothing is cached; resourceData holds its
     * bytes.
     */
    private static String currentResourceName;

    private static byte[] resourceData;

    private static int languageIndex;

    /**
     * Per language, string entry 1; used as the prefix of remap keys.
     */
    private static String[] languageCodes;

    /**
     * Per language, string entries 0 and 3.
     */
    private static String[][] languageTable;

    /**
     * 24 values indexed by property id minus 1.
     */
    private static String[] appProperties;

    /**
     * Remap from language code plus id to a replacement id; null turns remapping off.
     */
    private static Hashtable recordIndex;

    private static SharedState sharedState;
}
