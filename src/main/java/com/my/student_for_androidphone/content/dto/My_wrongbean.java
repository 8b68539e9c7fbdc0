package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * Wrong-question catalog reply, read by Gson: {"data": [{"id": ..., "catalog_name": ...}]}.
 */
public class My_wrongbean {

	private List<WrongData> data;

	public List<WrongData> getData() {
		return data;
	}

	public static class WrongData {

		private String id;
		private String catalog_name;

		public String getId() {
			return id;
		}

		public String getCatalog_name() {
			return catalog_name;
		}
	}
}
