/**
 * State that the game keeps across its screens. GameScreen.getSharedState creates it; nothing
 * reads a member of it yet.
 */
public final class SharedState {
}
