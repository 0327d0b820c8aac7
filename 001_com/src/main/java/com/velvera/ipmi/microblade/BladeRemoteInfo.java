package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

/**
 * Blade remote info record of a MicroBlade CMM (system info type 0x26, one per blade):
 *
 *  0      bit 0 = blade present
 *  1      number of nodes of the blade (up to 4)
 *  2..    one NodeRemoteInfo (54 bytes) per node
 */
public class BladeRemoteInfo extends AbstractModuleInfo {

    public byte present;
    public int nodeCount;
    private NodeRemoteInfo[] nodeRemoteInfos = new NodeRemoteInfo[0];

    @Override
    public void fromRaw(byte[] raw) {
        super.fromRaw(raw);
        int index = 0;
        present = raw[index++];
        nodeCount = raw[index++] & 0xFF;
        nodeRemoteInfos = new NodeRemoteInfo[nodeCount];
        for (int i = 0; i < nodeCount; i++) {
            nodeRemoteInfos[i] = new NodeRemoteInfo();
            nodeRemoteInfos[i].setIndex(i + 1);
            nodeRemoteInfos[i].fromRaw(ByteUtility.getBytes(raw, index, NodeRemoteInfo.NODE_REMOTE_INFO_LENGTH));
            index += NodeRemoteInfo.NODE_REMOTE_INFO_LENGTH;
        }
    }

    public boolean isPresent() {
        return (present & 0x01) == 0x01;
    }

    public NodeRemoteInfo getNodeRemoteInfo(int index) {
        return nodeRemoteInfos[index];
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("present =" + isPresent());
        sb.append("\nnodeCount =" + nodeCount);
        for (int i = 0; i < nodeCount; i++) {
            sb.append("\nnode " + (i + 1) + " BMC IP =" + nodeRemoteInfos[i].getBMCPIP());
        }
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
        return sb.toString();
    }

    public String toFormatedHeader() {
        String formatTemplate = " %-5s | %-5s | %-15s\n";
        StringBuffer header = new StringBuffer();
        header.append(String.format(formatTemplate, "Blade", "Nodes", "BMC IP"));
        header.append(String.format(formatTemplate, "-----", "-----", "------"));
        return header.toString();
    }

    public String toFormatedString() {
        if (!isPresent())
            return "";
        String formatTemplate = " %-5s | %-5s | %-15s\n";
        StringBuffer formatedString = new StringBuffer();
        for (int i = 0; i < nodeCount; i++) {
            formatedString.append(String.format(formatTemplate, (i == 0) ? "" + getIndex() : "", i + 1, nodeRemoteInfos[i].getBMCPIP()));
        }
        return formatedString.toString();
    }
}
