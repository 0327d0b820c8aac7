package com.velvera.ipmi.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import org.junit.Test;

/**
 * User add (group command CommandForCreateAccount) and user list (the reads of the text tool's "user list")
 * against the BMC stand-in; the new user then logs in.
 */
public class UserCommandTest {

	@Test(timeout = 20000)
	public void addUserListItAndLogIn() {
		Host host = ChassisCommandTest.host();
		IPMIUserAccount account = new IPMIUserAccount();
		account.userId = 5;
		account.username = "tester5";
		account.password = "secret5";
		account.userPrivilege = 3;
		Command create = new CommandForCreateAccount();
		create.setOption(account);
		Result result = create.execute(host);
		assertTrue(result.description, result.booleanResult);

		IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(host.config, messagingCommand);
		assertNotNull("no session with the BMC stand-in", session);
		try {
			assertEquals(63, messagingCommand.getNumberOfAvailableUser());
			assertEquals("ADMIN", messagingCommand.getUserNameByID((byte) 2));
			assertEquals((byte) 4, messagingCommand.getUserPrivilegeByID((byte) 2));
			assertEquals("tester5", messagingCommand.getUserNameByID((byte) 5));
			assertEquals((byte) 3, messagingCommand.getUserPrivilegeByID((byte) 5));
			assertTrue(messagingCommand.isEnableUser((byte) 5));

			Host asNewUser = ChassisCommandTest.host();
			asNewUser.setUserName("tester5");
			asNewUser.setPassword("secret5");
			asNewUser.config.setPrivilege((byte) 3);
			assertTrue(new CommandForGettingDeviceInfo().execute(asNewUser).booleanResult);
		} finally {
			messagingCommand.setDisableUserByID((byte) 5);
			session.closeSession();
		}
	}
}
