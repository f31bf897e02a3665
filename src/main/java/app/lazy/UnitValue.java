/*
 * Two identity sentinels: UNINITIALIZED marks an empty lazy slot, and UNIT is what
 * result-rewriting hooks return. The lazies compare with ==, so any other instance never matches,
 * even one with the same kind.
 */
package app.lazy;

public final class UnitValue {
    private static final int UNINITIALIZED_VALUE = 0;

    public static final UnitValue UNINITIALIZED = new UnitValue(UNINITIALIZED_VALUE);
    public static final UnitValue UNIT = new UnitValue(1);

    public final int kind;

    public UnitValue(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }
}
