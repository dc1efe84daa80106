/*
 * Holds a success flag, a message and one Data record of lifestyle answers about diet, smoking,
 * exercise, drinking, sleep and long-term medication, all kept as Strings. Data fields start as
 * empty strings rather than null. So an unset answer reads as "", while the data reference itself
 * is null until setData is called. Both the outer class and Data are Serializable.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

public class LiftHabitData implements Serializable {
	private boolean success;
	private String msg;
	/**
	 * Null until setData is called, so getData().getIs_smook() on a fresh object throws
	 * NullPointerException.
	 */
	private Data data;
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	/**
	 * Static nested and Serializable, so it can be created and serialized without an outer
	 * LiftHabitData.
	 */
	public static class Data implements Serializable {
		/**
		 * Each field starts as "", so getter results can be tested with isEmpty() without a null
		 * check, unless a setter stored null.
		 */
		private String foodhibats = "";
		/**
		 * Yes/no answers such as is_smook are Strings as well; nothing converts them to boolean,
		 * so any comparison is by text.
		 */
		private String is_smook = "";
		/**
		 * Counts and ages are Strings, so numeric use needs parsing: Integer.parseInt("10") gives
		 * 10, while the default "" throws NumberFormatException.
		 */
		private String smookcount= "";
		private String smookage= "";
		private String is_exercise = "";
		/**
		 * Exercise time, years and way are free text; no unit or format is enforced here.
		 */
		private String exercisetime= "";
		private String exerciseyear= "";
		private String exerciseway= "";
		private String is_drink= "";
		/**
		 * Drinking amount, years and kinds follow the same pattern as smoking: plain Strings that
		 * start empty and go unchecked.
		 */
		private String drink_capacity= "";
		private String drink_year= "";
		private String drink_kinds= "";
		private String is_sleep= "";
		private String is_longdose= "";
		public String getFoodhibats() {
			return foodhibats;
		}
		/**
		 * Setters store whatever they are given, including null, which replaces the empty-string
		 * default.
		 */
		public void setFoodhibats(String foodhibats) {
			this.foodhibats = foodhibats;
		}
		public String getIs_smook() {
			return is_smook;
		}
		public void setIs_smook(String is_smook) {
			this.is_smook = is_smook;
		}
		public String getSmookcount() {
			return smookcount;
		}
		public void setSmookcount(String smookcount) {
			this.smookcount = smookcount;
		}
		public String getSmookage() {
			return smookage;
		}
		public void setSmookage(String smookage) {
			this.smookage = smookage;
		}
		public String getIs_exercise() {
			return is_exercise;
		}
		public void setIs_exercise(String is_exercise) {
			this.is_exercise = is_exercise;
		}
		public String getExercisetime() {
			return exercisetime;
		}
		public void setExercisetime(String exercisetime) {
			this.exercisetime = exercisetime;
		}
		public String getExerciseyear() {
			return exerciseyear;
		}
		public void setExerciseyear(String exerciseyear) {
			this.exerciseyear = exerciseyear;
		}
		public String getExerciseway() {
			return exerciseway;
		}
		public void setExerciseway(String exerciseway) {
			this.exerciseway = exerciseway;
		}
		public String getIs_drink() {
			return is_drink;
		}
		public void setIs_drink(String is_drink) {
			this.is_drink = is_drink;
		}
		public String getDrink_capacity() {
			return drink_capacity;
		}
		public void setDrink_capacity(String drink_capacity) {
			this.drink_capacity = drink_capacity;
		}
		public String getDrink_year() {
			return drink_year;
		}
		public void setDrink_year(String drink_year) {
			this.drink_year = drink_year;
		}
		public String getDrink_kinds() {
			return drink_kinds;
		}
		public void setDrink_kinds(String drink_kinds) {
			this.drink_kinds = drink_kinds;
		}
		public String getIs_sleep() {
			return is_sleep;
		}
		public void setIs_sleep(String is_sleep) {
			this.is_sleep = is_sleep;
		}
		public String getIs_longdose() {
			return is_longdose;
		}
		/**
		 * Like every setter in Data, this one overwrites the field without comparing it with
		 * related answers such as is_drink or is_smook.
		 */
		public void setIs_longdose(String is_longdose) {
			this.is_longdose = is_longdose;
		}
	}
}
