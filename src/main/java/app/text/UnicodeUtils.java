package app.text;

public abstract class UnicodeUtils {
    /**
     * Writes each character outside ASCII as a \\uXXXX escape and keeps ASCII as it is.
     */
    public static String toUnicode(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }
}
