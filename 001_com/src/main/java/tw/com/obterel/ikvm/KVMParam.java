/*
 * Shared constants: a version label, two library names, the labels of seven hot-key actions, and
 * default key codes and modifiers for each action.
 */
package tw.com.obterel.ikvm;

public interface KVMParam {
    static final String VERSION = "1.66 r1";
    static final String IKVM_LIBRARY = "iKVM";
    static final String VSTORAGE_LIBRARY = "SharedLibrary";
    static final String[] HOT_KEY_STRING = {
        "Adjust Mouse",
        "Exit Remote Location",
        "Full-Screen Mode",
        "Refresh Window",
        "Send Ctrl+Alt+Del",
        "Toogle Mouse Display",
        "Toogle UI Display" };
    /**
     * Each key-code and modifier array lines up by index with HOT_KEY_STRING, so every array must
     * keep seven entries in the same order. The BID001 arrays are a second default set.
     */
    static final int[] DEFAULT_HOST_KEY_KEY_CODE = new int[] {
        112, 113, 114, 115, 116, 117, 118 };
    static final int[] DEFAULT_HOST_KEY_MODIFIER = new int[] {
        0, 0, 0, 0, 0, 0, 0 };
    static final int[] DEF_HOST_KEY_KEY_CODE_BID001 = new int[] {
        49, 50, 51, 52, 53, 54, 55 };
    
    static final int[] DEF_HOST_KEY_MODIFIER_BID001 = new int[] {
        2, 2, 2, 2, 2, 2, 2 };
}
