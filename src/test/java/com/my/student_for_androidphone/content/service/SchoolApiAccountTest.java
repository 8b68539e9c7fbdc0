package com.my.student_for_androidphone.content.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonPrimitive;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.Md5UtilPass;
import com.my.student_for_androidphone.content.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account jobs through DataService against the school API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchoolApiAccountTest extends StandInTest {

	private static CountedMap map(String... pairs) {
		Map<String, Object> m = new HashMap<>();
		// Pairs are read two at a time, key then value. An odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return new CountedMap(0, m);
	}

	private static UserInfo login(String name, String password) {
		// The password goes out as its MD5 hex digest, never in plain text.
		return DataService.loginUser(map("username", name, "password", Md5UtilPass.MD5(password), "usertype", "2"));
	}

	@Test
	public void logsInWithTheRightPasswordOnly() {
		UserInfo in = login("student1", "123456");
		assertEquals("1", in.success);
		assertEquals("1", in.getUser_id());
		assertEquals("2", in.getXueduan());
		UserInfo wrong = login("student1", "1234567");
		assertEquals("0", wrong.success);
		assertEquals("用户名或密码错误", wrong.message);
	}

	@Test
	public void registersWithAnSmsCodeThenLogsIn() {
		String phone = "13800000077";
		assertEquals("0", DataService.checkPhoneBinding(map("student_phone", phone)).message);
		assertEquals("0", DataService.checkUsernameExists(map("username", "newstudent")).getIsReg());
		DataService.requestAuthCode(map("phone", phone));
		assertEquals("false", DataService.verifyAuthCode(map("phone", phone, "code", "x")).getSuccess());
		assertEquals("true", DataService.verifyAuthCode(map("phone", phone, "code", api.smsCode(phone))).getSuccess());
		UserInfo made = DataService.registerUser(map("xueduan", "3", "username", "newstudent", "password", "abc123",
				"studentPhone", phone, "isagree", "1"));
		assertEquals("1", made.success);
		UserInfo in = login("newstudent", "abc123");
		assertEquals("1", in.success);
		// Registering and then logging in must point to the same account id.
		assertEquals(made.getUser_id(), in.getUser_id());
		assertEquals("1", DataService.checkUsernameExists(map("username", "newstudent")).getIsReg());
	}

	@Test
	public void refusesPurchasesPermissionsAndActivationCodes() {
		BookAndSubjectBuy buy = DataService.getUserPermissions(map("userID", "2"));
		assertTrue(buy.getBuyedList().isEmpty());
		assertEquals("0", DataService.getUserPower(map("userID", "2", "power", "4")).success);
		String url = new UrlUtil().getUrl(362);
		int cut = url.lastIndexOf('/');
		String reply = HttpQuery.httpPostQuest(url.substring(0, cut), url.substring(cut + 1), map("userID", "2", "code", "ABCD-1234").getMap());
		// The raw reply is parsed by the parser registered for the same number, 362, which gives a
		// UserInfo here.
		assertEquals("0", ((UserInfo) new UrlUtil().getJsonResult(362, reply)).success);
		// only a test makes a user paid, by writing the stand-in's data
		api.user("2").getAsJsonArray("bought").add(new JsonPrimitive("02"));
		// After adding "02" to the user's bought list, the permission call lists it.
		assertEquals("[02]", DataService.getUserPermissions(map("userID", "2")).getBuyedList().toString());
	}
}
