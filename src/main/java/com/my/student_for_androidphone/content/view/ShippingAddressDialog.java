/*
 * Collects a shipping address: name, phone, free text address, and a province and city picked from
 * spinners filled from an XML asset. The constructor binds the views, loads the saved values from
 * userInfo into the fields, then builds the province spinner, whose selection rebuilds the city
 * spinner. The province and city name and id fields are shared state that the spinner listeners
 * overwrite and submitOrder reads. On confirm the text fields are trimmed and checked in order;
 * the first failure shows a toast, otherwise a map holding the entry "data" with a JSONObject is
 * passed to the context, which must implement OrderSubmitListener.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.City;
import com.my.student_for_androidphone.content.dto.Country;
import com.my.student_for_androidphone.content.dto.Province;
import com.my.student_for_androidphone.content.dto.UserInfoLuck;
import com.my.student_for_androidphone.content.util.CityUtils;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShippingAddressDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Field initializers run after the Dialog constructor, so getContext already returns the
	 * context passed in.
	 */
	private final Context context = getContext();
	private UserInfoLuck userInfo;
	private ImageButton confirmButton, cancelButton;
	private EditText nameEdit, phoneEdit, schoolEdit;
	private Spinner provinceSpinner, citySpinner;
	/**
	 * Start as the userInfo values; spinner listeners overwrite the province and city fields, and
	 * confirm overwrites the text fields.
	 */
	private String name, phone, address, provinceName, cityName, provinceId, cityId;
	private SharedPreferences prefs;
	private Country country;
	private Province selectedProvince, currentProvince;
	private City selectedCity;
	private ArrayAdapter cityAdapter;
	private List<String> provinceNames;
	private OrderSubmitListener listener;

	/**
	 * Implemented by the context given to the constructor; called once for each submit that passes
	 * validation.
	 */
	public interface OrderSubmitListener
	{
		void onSubmit(HashMap<String, Object> luck);
	}

	private void bindViews()
	{
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		provinceSpinner = (Spinner) findViewById(R.id.spCity1);
		citySpinner = (Spinner) findViewById(R.id.spCity2);
		schoolEdit = (EditText) findViewById(R.id.et_school);
		confirmButton = (ImageButton) findViewById(R.id.ib_conforme);
		cancelButton = (ImageButton) findViewById(R.id.ib_cancle);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Compared by reference, since this object listens to both buttons.
		if (v == confirmButton)
		{
			// Appending an empty string turns the Editable into a String before trimming.
			this.name = nameEdit.getText() + "";
			this.name = this.name.trim();
			this.phone = phoneEdit.getText() + "";
			this.phone = this.phone.trim();
			this.address = schoolEdit.getText() + "";
			this.address = this.address.trim();

			validateInput();
		} else if (v == cancelButton)
		{
			dismiss();
		}
	}

	/**
	 * 校验输入是否合法、完整
	 */
	private void validateInput()
	{
		// Checks run in order and stop at the first failure, so only one toast appears; for
		// example an empty name hides any phone problem.
		if (name.equals(""))
		{
			ToastUtil.showMessage(context, "收货人姓名不能为空");
		} else if (phone.equals(""))
		{
			ToastUtil.showMessage(context, "手机号码不能为空");
		} else if (!Utils.isPhone(phone))
		{
			ToastUtil.showMessage(context, "手机号格式不正确");
		} else if (TextUtils.isEmpty(address))
		{
			ToastUtil.showMessage(context, "收货人地址不能为空");
		} else
		{
			// 提交订单
			submitOrder();
		}
	}

	/**
	 * 提交订单
	 */
	public void submitOrder()
	{
		// Preferences are read at submit time; missing keys give "", so userType becomes just
		// "user_type_".
		prefs = context.getSharedPreferences("user_login_setting", Context.MODE_PRIVATE);
		HashMap<String, Object> jsonMap = new HashMap<>();
		jsonMap.put("studentId", prefs.getString("username_ST", ""));
		jsonMap.put("studentName", name);
		jsonMap.put("phone", phone);
		jsonMap.put("userType", "user_type_" + prefs.getString("user_type", ""));
		jsonMap.put("provinceId", provinceId);
		jsonMap.put("cityId", cityId);
		jsonMap.put("provinceName", provinceName);
		jsonMap.put("cityName", cityName);
		jsonMap.put("address", address);
		jsonMap.put("createDate", null);
		jsonMap.put("updateDate", null);
		JSONObject info = new JSONObject(jsonMap);
		HashMap<String, Object> mMap = new HashMap<>();
		mMap.put("data", info);
		// listener comes from the cast in the constructor, so it is the hosting context.
		listener.onSubmit(mMap);
	}

	public ShippingAddressDialog(Context context, UserInfoLuck userInfo)
	{
		super(context, R.style.MyDialog);
		this.userInfo = userInfo;
		setContentView(R.layout.shou_huo_dialog);
		// Throws ClassCastException when the context does not implement OrderSubmitListener.
		listener = (OrderSubmitListener) context;
		// Views must be bound before loadUserInfo, because fillFields and the spinner setup write
		// to them.
		bindViews();
		loadUserInfo();
	}

	/**
	 * 加载用户信息，并填充进输入框
	 */
	private void loadUserInfo()
	{
		try
		{
			// The province and city tree comes from the bundled asset, parsed by CityUtils.
			country = CityUtils.getCountry(context.getAssets().open("shengfen.xml"));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		Log.e("tag", "ShouHuoDialog: " + country.toString());

		name = userInfo.getStudentName();
		phone = userInfo.getPhone();
		address = userInfo.getAddress();
		provinceName = userInfo.getProvinceName();
		provinceId = userInfo.getProvinceId();
		cityName = userInfo.getCityName();
		cityId = userInfo.getCityId();
		fillFields();
		setupProvinceSpinner();
	}

	private void fillFields()
	{
		// The literal string "null" from the saved data is shown as an empty field.
		nameEdit.setText(!"null".equals(name) ? name : "");
		phoneEdit.setText(!"null".equals(phone) ? phone : "");
		schoolEdit.setText(!"null".equals(address) ? address : "");
	}

	private void setupProvinceSpinner()
	{
		// 加载省份信息
		final List<Province> provinces = country.getProvinces();
		provinceNames = country.getPrinceNames();

		// 为省份Spinner准备Adapter
		ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.simple_shouhuo_spinner_item, provinceNames);
		arrayAdapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
		// 为省份Spinner设置adapter
		provinceSpinner.setAdapter(arrayAdapter);
		// 设置省份默认项
		if (null == provinceName || provinceName.equals("null") || provinceName.equals(""))
		{
			// 默认选择
			this.currentProvince = provinces.get(0);
			provinceName = currentProvince.getName();
			provinceId = currentProvince.getCode();
			setupCitySpinner();
		} else
		{
			// Finds the saved province by name; the city list is left to the listener below when
			// it reports the selection.
			for (int i = 0; i < provinceNames.size(); i++)
			{
				if (provinceName.equals(provinceNames.get(i)))
				{
					provinceSpinner.setSelection(i);
					break;
				}
			}
		}
		// 监听省份的选择切换事件
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Position indexes provinces directly, so provinces and provinceNames must be in
				// the same order.
				selectedProvince = provinces.get(position);
				currentProvince = selectedProvince;
				provinceName = selectedProvince.getName();
				provinceId = selectedProvince.getCode();
				// A city name kept from the old province matches nothing in the new list, so no
				// selection is set and the city listener then reports index 0.
				setupCitySpinner();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	private void setupCitySpinner()
	{
		// 加载城市信息
		if (null != currentProvince)
		{
			final List<City> cities = currentProvince.getCities();
			List<String> cityNames = currentProvince.getCityNames();

			// 为城市Spinner设置Adapter
			cityAdapter = new ArrayAdapter(context, R.layout.simple_shouhuo_spinner_item, cityNames);
			cityAdapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
			citySpinner.setAdapter(cityAdapter);

			// 设置城市的默认值
			if (null == cityName || cityName.equals("null") || cityName.equals(""))
			{
				// 默认选择第一项
				cityName = cities.get(0).getName();
				cityId = cities.get(0).getCode();
			} else
			{
				for (int i = 0; i < cities.size(); i++)
				{
					// Matched by name; the spinner position is then the same index in cities.
					if (cityName.equals(cities.get(i).getName()))
					{
						citySpinner.setSelection(i);
						break;
					}
				}
			}

			// 监听城市选择变化事件
			citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// Keeps the submitted city in step with the spinner.
					selectedCity = cities.get(position);
					cityName = selectedCity.getName();
					cityId = selectedCity.getCode();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{

				}
			});
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Calls dismiss again after the default back handling.
		this.dismiss();
	}
}
