package com.my.student_for_androidphone.content.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.my.student_for_androidphone.content.dto.Country;
import com.my.student_for_androidphone.content.dto.Province;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shipping address dialog's provinces, then the cities of the chosen province, from shengfen.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityUtilsTest {

	@Test
	public void readsProvincesAndTheirOwnCities() throws Exception {
		Country country = CityUtils.getCountry(RuntimeEnvironment.getApplication().getAssets().open("shengfen.xml"));

		assertEquals(Arrays.asList("北京市", "上海市"), country.getPrinceNames().subList(0, 2));
		Province shanghai = country.getProvinces().get(1);
		assertEquals("310000", shanghai.getCode());
		// each province holds only its own cities, name then code
		assertEquals(Arrays.asList("黄浦区", "徐汇区", "浦东新区"), shanghai.getCityNames());
		assertEquals("310101", shanghai.getCities().get(0).getCode());
	}
}
