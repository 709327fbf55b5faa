import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host loads by name. It sets up GameScreen once, shows it and drives a
 * frame loop that dispatches queued input and paints about every 50 ms.
 */
public final class GameMidlet extends MIDlet implements Runnable {
    static GameMidlet instance;
    // Set by every resource, record and property read or write in GameScreen.
    static boolean ioActive;
    static boolean ioOccurred;

    private Thread loop;
    private volatile boolean running;
    // 1 portrait, 0 landscape, as paintScreen reports it.
    int orientation = 1;
    volatile boolean suspended;
    // The game's last input: a key event and a pointer position.
    int lastKey;
    int lastMode = -1;
    int pointerX = -1;
    int pointerY = -1;

    public GameMidlet() {
        instance = this;
    }

    /**
     * The first call sets up the screen and starts the loop; later calls (showNotify after a
     * pause) only resume the sound that pauseApp stopped, as a volume change restarts it.
     */
    public void startApp() {
        if (loop != null) {
            GameScreen.setSoundVolume(GameScreen.getVolume());
            return;
        }
        GameScreen.setMidlet(this);
        GameScreen.initResources();
        // Exit: label is string 2 of "l0_0", priority 0 prefers the left soft key.
        GameScreen.putProperty(0, 2, 0);
        GameScreen.setSoftKey(0, 0);
        GameScreen.showCanvas(true);
        running = true;
        loop = new Thread(this);
        loop.start();
    }

    public void pauseApp() {
        GameScreen.stopSound();
    }

    public void destroyApp(boolean unconditional) {
        running = false;
        GameScreen.resetSound();
    }

    public void run() {
        while (running) {
            // While suspended no input is dispatched; painting goes on, so the message shows.
            if (!suspended) {
                GameScreen.flushInput();
            }
            GameScreen.paintScreen();
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Modes: 0 press, 1 release, 2 repeat, 3 soft-key command. Soft key 0 is Exit.
     */
    public void handleKey(int key, int mode) {
        if (mode == 3 && key == 0) {
            destroyApp(true);
            notifyDestroyed();
            return;
        }
        lastKey = key;
        lastMode = mode;
    }

    public void handlePointer(int x, int y, int mode) {
        pointerX = x;
        pointerY = y;
    }

    /**
     * Paints the game area above the soft-key bar with the last input as text.
     */
    public void paint(Graphics g) {
        g.setColor(0x204060);
        g.fillRect(0, 0, GameScreen.getScreenWidth(), GameScreen.getBarY());
        g.setColor(0xFFFFFF);
        g.drawString("key " + lastKey + " mode " + lastMode, 10, 10, 20);
        g.drawString("pointer " + pointerX + "," + pointerY, 10, 40, 20);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
