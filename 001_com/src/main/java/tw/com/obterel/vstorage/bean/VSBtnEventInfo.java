/*
 * Mutable holder for two ints, dev_idx and btn_idx, read and written through plain getters and
 * setters.
 */
package tw.com.obterel.vstorage.bean;

public class VSBtnEventInfo {
    private int dev_idx;
    private int btn_idx;

    /**
     * Delegates to the two-argument constructor, so a fresh instance holds 0 and 0, the same state
     * reset leaves.
     */
    public VSBtnEventInfo() {
        this(0, 0);
    }

    public VSBtnEventInfo(int dev_idx, int btn_idx) {
        this.dev_idx = dev_idx;
        this.btn_idx = btn_idx;
    }

    public void reset() {
        this.dev_idx = 0;
        this.btn_idx = 0;
    }

    public void set(int dev_idx, int btn_idx) {
        this.dev_idx = dev_idx;
        this.btn_idx = btn_idx;
    }

    public int getDevIdx() { return this.dev_idx; }
    public void setDevIdx(int dev_idx) { this.dev_idx = dev_idx; }
    public int getBtnIdx() { return this.btn_idx; }
    public void setBtnIdx(int btn_idx) { this.btn_idx = btn_idx; }
}
