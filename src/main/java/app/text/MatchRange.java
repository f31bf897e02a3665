package app.text;

/**
 * A range of positions; both ends are inclusive.
 */
public final class MatchRange {
    public final int start;
    public final int end;

    /**
     * Example: 2 to 4 over "abcdef" covers "cde", three characters.
     */
    public MatchRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
