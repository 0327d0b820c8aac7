package nn.pp.drvredir;

import com.velvera.ipmi.text.CommandPlugIn;
import com.velvera.ipmi.text.MOut;

/**
 * Stand-in for Peppercon's DrvRedirPlugIn (nn.pp.drvredir, the drive redirection plug-in for SIM
 * IPMI cards, not in the sources): the text tool's "dr" command. Peppercon's drive redirection
 * library is not here, so no drive gets redirected: the command says so and fails.
 */
public class DrvRedirPlugIn extends CommandPlugIn {

	public void execute() throws Exception {
		MOut.println("SIM drive redirection: not connected to " + config.getIp()
				+ " (Peppercon drive redirection library not present)");
		statusCode = STATUS_EXECUTE_FAILED;
	}

	public String getName() {
		return "dr";
	}

	public String getValue() {
		return "dr";
	}

	public String getComment() {
		return "SIM Virtual Media Drive Redirection";
	}

	public String getAlternateValue() {
		return null;
	}

	public boolean isSupportCLIMode() {
		return true;
	}

	public boolean isSupportShellMode() {
		return true;
	}
}
