/*
 * Holds three integers that describe a platform: a version code, a company id and a board id, each
 * readable and settable. The no-argument constructor sets the unknown version, -1, and default ids
 * of 0.
 */
package tw.com.obterel.bean;

public class PlatformInfo {
	/**
	 * Version codes stored in platformVer. UNKNOW marks a version that has not been determined.
	 */
	public static final int UNKNOW = -1;
	public static final int AST2050 = 87;
	public static final int AST2100 = 88;
	public static final int WPCM450 = 89;
	
	/**
	 * Company and board id codes. Zero is the default for both.
	 */
	public static final int COMPANY_ID_DEFAULT = 0;
	public static final int COMPANY_ID_ATEN = 1;
	public static final int COMPANY_ID_SMC = 2;
	
	public static final int BOARD_ID_DEFAULT = 0;
	
	private int platformVer;
	private int companyId;
	private int boardId;
	
	public PlatformInfo(){
		this(UNKNOW, COMPANY_ID_DEFAULT,BOARD_ID_DEFAULT);
	}
	
	public PlatformInfo(int  ver,int companyId,int boardId){
		this.platformVer = ver;
		this.companyId = companyId;
		this.boardId = boardId;
	}
	
	public int getBoardId() {
		return boardId;
	}
	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public int getPlatformVer() {
		return platformVer;
	}
	public void setPlatformVer(int platformVer) {
		this.platformVer = platformVer;
	}
	
	
}
