package com.belnonex.uipathInterface;

/**
 * One queued robot job: its type, the robot tool, the workflow file and the optional PeriodFlag.
 */
public class GenericRobotParameter {

	private String robotType;
	private String robotToolPath;
	private String robotFilePath;
	/**
	 * Holds the optional PeriodFlag from the class comment; the other three fields name the robot
	 * type, the robot tool and the workflow file.
	 */
	private String param1;

	public String getRobotType() {
		return robotType;
	}

	public void setRobotType(String robotType) {
		this.robotType = robotType;
	}

	public String getRobotToolPath() {
		return robotToolPath;
	}

	public void setRobotToolPath(String robotToolPath) {
		this.robotToolPath = robotToolPath;
	}

	public String getRobotFilePath() {
		return robotFilePath;
	}

	public void setRobotFilePath(String robotFilePath) {
		this.robotFilePath = robotFilePath;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}
}
