/*
 * Tests IUserService with each user's UserArchive, and ILoginService's password lookup, on users
 * named "test-...". save answers the stored user with a 32-character id, for a new user and for a
 * changed one. The archive is read on its own by user id, and delete removes it along with the
 * user. Saving a user without an archive must throw NullPointerException and leave no user row.
 */
package org.lorvalix.ue.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvalix.ue.login.service.ILoginService;
import org.lorvalix.ue.user.data.User;
import org.lorvalix.ue.user.data.UserArchive;
import org.lorvalix.ue.user.service.IUserService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Users, their archives and login, through the web application's root context.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class UserServiceTest {

	@Autowired
	private IUserService userService;

	@Autowired
	private ILoginService loginService;

	/**
	 * With a null gender the user gets no archive, which drives the failing save.
	 */
	private User user(String name, String password, String gender) {
		User user = new User();
		user.setUserName(name);
		user.setPassword(password);
		if (gender != null) {
			user.setArchive(new UserArchive());
			user.getArchive().setGender(gender);
		}
		return user;
	}

	private List<User> named(String name) {
		return userService.findAll(Collections.singletonMap("userName", name));
	}

	@Test
	public void savesFindsAndDeletesUsersWithTheirArchives() {
		// The id is read from the user that save returns.
		User first = userService.save(user("test-first", "p1", "F"));
		User second = userService.save(user("test-second", "p2", "M"));
		assertEquals(32, first.getUserId().length());
		assertEquals("test-first", userService.findOne(first.getUserId()).getUserName());
		assertEquals("F", userService.findArchive(first.getUserId()).getGender());
		assertEquals(second.getUserId(), named("test-second").get(0).getUserId());

		second.setUserName("test-changed");
		// The archive of an existing user changes through the same save call.
		second.getArchive().setGender("F");
		userService.save(second);
		assertEquals("test-changed", userService.findOne(second.getUserId()).getUserName());
		assertEquals("F", userService.findArchive(second.getUserId()).getGender());

		userService.delete(first.getUserId());
		assertNull(userService.findOne(first.getUserId()));
		// Deleting the user also removes its archive.
		assertNull(userService.findArchive(first.getUserId()));
		userService.delete(new String[] { second.getUserId() });
		assertTrue(named("test-changed").isEmpty());
	}

	@Test
	public void rollsBackANewUserWithoutArchive() {
		try {
			// Any other exception here errors the test, since only NullPointerException is caught.
			userService.save(user("test-no-archive", "p", null));
			fail("saved a user without archive");
		} catch (NullPointerException e) {
			// No user named test-no-archive may remain, so the user insert must not outlive the
			// failure.
			assertTrue(named("test-no-archive").isEmpty());
		}
	}

	@Test
	public void givesTheStoredPasswordOfAUserName() {
		User user = userService.save(user("test-login", "secret", "M"));
		try {
			// The password comes back as it was given, and an unknown name answers null.
			assertEquals("secret", loginService.getUserPass("test-login"));
			assertNull(loginService.getUserPass("test-unknown"));
		} finally {
			// The user is deleted in finally, so a failed assertion still removes test-login.
			userService.delete(user.getUserId());
		}
	}
}
