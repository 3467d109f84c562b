/*
 * Holds one integer result code, fixed at construction, for showResult.
 */
package unnamed;

public final class SaveResult {
    private int code = -1;

    public SaveResult(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
