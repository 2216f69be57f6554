/*
 * Mutable bean used two ways: as one parsed task row shown by TastAdapter, and as the request
 * parameter carrying user_id and task__id to the task API calls.
 */
package com.quanelix.app.mine.task;

public class TastBean {
	private String task_intro;//任务介绍
	private int user_id;//用户id
	/**
	 * Kept as a string from the "task_id" JSON value and sent back unchanged when a reward is
	 * claimed.
	 */
	private String task__id;//任务ID
	private String tast_reward;//任务奖励
	private String tast_name;//任务名称
	private String tast_number;//完成任务人数
	/**
	 * A whole-number percentage computed from done and required times, not read directly from the
	 * reply; the adapter treats exactly 100 as finished.
	 */
	private int tast_progress;//任务进度
	/**
	 * Filled from "reward_type"; the adapter styles 1 as points and 2 as money.
	 */
	private int tast_type;//任务类型
	private int tast_state;//任务状态 
	/**
	 * The adapter shows "1" as the all-platform label and any other value verbatim.
	 */
	private String reward_range;//任务奖励范围
	/**
	 * Read from "is_get_award"; 0 on a finished task makes the adapter offer the claim label.
	 */
	private int is_get_award; //是否领取奖励
	
	
	
	
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getTask__id() {
		return task__id;
	}
	public void setTask__id(String task__id) {
		this.task__id = task__id;
	}
	public String getTast_name() {
		return tast_name;
	}
	public void setTast_name(String tast_name) {
		this.tast_name = tast_name;
	}
	public String getTask_intro() {
		return task_intro;
	}
	public void setTask_intro(String task_intro) {
		this.task_intro = task_intro;
	}
	public String getTast_number() {
		return tast_number;
	}
	public void setTast_number(String tast_number) {
		this.tast_number = tast_number;
	}
	public String getTast_reward() {
		return tast_reward;
	}
	public void setTast_reward(String tast_reward) {
		this.tast_reward = tast_reward;
	}
	
	public int getTast_progress() {
		return tast_progress;
	}
	public void setTast_progress(int tast_progress) {
		this.tast_progress = tast_progress;
	}
	public int getTast_type() {
		return tast_type;
	}
	public void setTast_type(int tast_type) {
		this.tast_type = tast_type;
	}
	public int getTast_state() {
		return tast_state;
	}
	public void setTast_state(int tast_state) {
		this.tast_state = tast_state;
	}
	public int getIs_get_award() {
		return is_get_award;
	}
	public void setIs_get_award(int is_get_award) {
		this.is_get_award = is_get_award;
	}
	public String getReward_range() {
		return reward_range;
	}
	public void setReward_range(String reward_range) {
		this.reward_range = reward_range;
	}
	
	
	
	
	
}
