/*
 * Holds one timer entry as a serializable value object: a time of day as hour and minute, enable
 * and repeat flags, a per-weekday list, optional calendar fields for monthly or yearly rules, a
 * group id and five free-text remarks. The full constructor sets each of its arguments, the named
 * fields through their setters and the remarks by direct assignment. toString then prints the
 * values in a fixed order. Nothing here checks ranges or ties the repeat fields to one another, so
 * whoever fills and reads the object must keep them consistent.
 */
package com.valrirex.protocol.app.object;

import java.util.List;

public class TimerTask extends BaseObject {

	private static final long serialVersionUID = -7070574497580755251L;
	
	private String id;
	// 时
	private int hour;
	// 分
	private int minute;
	
	// 当前定时任务是否可用
	private boolean enabled;
	// 是否是重复定时任务
	private boolean repeated;
	// 一周中的哪几天循环
	private List<Boolean> day;
	
	
	// 重复方式
	private int repeatOption;
	// 重复次数
	private int repeatTime = -1;
	// 重复间隔
	private Integer repeatGap;
	
	/**
	 * 每月  某月几号执行
	 */
	private Integer date;
	/**
	 * 每年   哪一年执行
	 */
	private Integer year;
	/**
	 * 每年   哪一月执行
	 */
	private Integer month;
	/**
	 * 每月   每月第几周
	 */
	private Integer weekNumMonthly;
	/**
	 * 每年   每年第几周
	 */
	private Integer weekNumYear;
	/**
	 * 每年    一年中的第几天
	 */
	private Integer dayNumYear;
	
	/**
	 * 定时任务组id
	 */
	private String timerGroupId;
	
	public String getTimerGroupId() {
		return timerGroupId;
	}

	public void setTimerGroupId(String timerGroupId) {
		this.timerGroupId = timerGroupId;
	}

	public Integer getDayNumYear() {
		return dayNumYear;
	}

	public void setDayNumYear(Integer dayNumYear) {
		this.dayNumYear = dayNumYear;
	}

	public Integer getWeekNumYear() {
		return weekNumYear;
	}

	public void setWeekNumYear(Integer weekNumYear) {
		this.weekNumYear = weekNumYear;
	}

	public Integer getWeekNumMonthly() {
		return weekNumMonthly;
	}

	public void setWeekNumMonthly(Integer weekNumMonthly) {
		this.weekNumMonthly = weekNumMonthly;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public Integer getDate() {
		return date;
	}

	public void setDate(Integer date) {
		this.date = date;
	}

	public Integer getRepeatGap() {
		return repeatGap;
	}

	public void setRepeatGap(Integer repeatGap) {
		this.repeatGap = repeatGap;
	}

	/**
	 * Returns the int field boxed as an Integer, so the result is never null.
	 */
	public Integer getRepeatTime() {
		return repeatTime;
	}

	/**
	 * The Integer argument is unboxed into the int field, so passing null throws
	 * NullPointerException.
	 */
	public void setRepeatTime(Integer repeatTime) {
		this.repeatTime = repeatTime;
	}

	public int getRepeatOption() {
		return repeatOption;
	}

	public void setRepeatOption(int repeatOption) {
		this.repeatOption = repeatOption;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public void setRepeated(boolean repeated) {
		this.repeated = repeated;
	}

	public List<Boolean> getDay() {
		return day;
	}

	public void setDay(List<Boolean> day) {
		this.day = day;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Leaves hour, minute and repeatOption at 0, both flags false, repeatTime at -1 and every
	 * object field null.
	 */
	public TimerTask() {
		
	}
	
	// 备注信息1 ----- 5
	public String Remark1;
	public String Remark2;
	public String Remark3;
	public String Remark4;
	public String Remark5;
	
	/**
	 * weekNumYear has no parameter here, so it stays null unless setWeekNumYear is called
	 * afterwards.
	 */
	public TimerTask(String id, int hour, int minute, List<Boolean> day,
			boolean repeated, boolean enabled, int repeatOption, int repeatTime,
			Integer repeatGap, Integer date, Integer month, Integer year, Integer weekNumMonthly, Integer dayNumYear, String timerGroupId,
			String Remark1,String Remark2,String Remark3,String Remark4,String Remark5) {
		
		setId(id);
		setHour(hour);
		setMinute(minute);
		setDay(day);
		setRepeated(repeated);
		setEnabled(enabled);
		setRepeatOption(repeatOption);
		setRepeatTime(repeatTime);
		setRepeatGap(repeatGap);
		setDate(date);
		setYear(year);
		setMonth(month);
		setWeekNumMonthly(weekNumMonthly);
		setDayNumYear(dayNumYear);
		setTimerGroupId(timerGroupId);
		
		// The remark fields are public and have no setters, so they are assigned directly.
		this.Remark1 = Remark1;
		this.Remark2 = Remark2;
		this.Remark3 = Remark3;
		this.Remark4 = Remark4;
		this.Remark5 = Remark5;
	}

	/**
	 * Prints year, month and date before the time, then the flags and repeat fields; weekNumYear
	 * is not in the output, and a null Integer or list prints as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(id:").append(getId());
		builder.append(", year:").append(getYear());
		builder.append(", month:").append(getMonth());
		builder.append(", date:").append(getDate());
		builder.append(", hour:").append(getHour());
		builder.append(", minute:").append(getMinute());
		builder.append(", day:").append(getDay());
		builder.append(", repeated:").append(isRepeated());
		builder.append(", enabled:").append(isEnabled());
		builder.append(", repeatOption:").append(getRepeatOption());
		builder.append(", repeatTime:").append(getRepeatTime());
		builder.append(", repeatGap:").append(getRepeatGap());
		builder.append(", weekNumMonthly:").append(getWeekNumMonthly());
		builder.append(", dayNumYear:").append(getDayNumYear());
		builder.append(", timerGroupId:").append(getTimerGroupId());
		builder.append(", Remark1:").append(Remark1);
		builder.append(", Remark2:").append(Remark2);
		builder.append(", Remark3:").append(Remark3);
		builder.append(", Remark4:").append(Remark4);
		builder.append(", Remark5:").append(Remark5);
		builder.append(")");
		return builder.toString();
	}
	
}
