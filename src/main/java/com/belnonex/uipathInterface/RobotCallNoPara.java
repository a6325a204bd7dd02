package com.belnonex.uipathInterface;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs a robot whose command line has only the tool path and script file, with no input arguments.
 */
public class RobotCallNoPara implements Runnable{

	private GenericRobotParameter parameter;
	
	private static final Logger LOGGER = LogManager.getLogger(RobotCallNoPara.class);	
	
	public RobotCallNoPara(GenericRobotParameter parameter) {
		this.parameter = parameter;
	}
	
	@Override
	public void run() {
		try {
			// Marks one job in progress for getRunningcount; the finally block resets it even when
			// the process fails to start.
			RobotQueue.getInstance().setCount(1);
			String command = parameter.getRobotToolPath()+" -file "+parameter.getRobotFilePath();
			ProcessBuilder pb = new ProcessBuilder("C:\\Windows\\System32\\cmd.exe","/c",command);
			// The robot's output goes to the service's console, so a full pipe cannot block it
			pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT);
			LOGGER.info(command);
			Process p = pb.start();
			// Blocking here keeps the single executor thread busy, so jobs run strictly one after
			// another.
			p.waitFor(); // Wait the batch file execution. Wait for the return value
			if(p.exitValue()!=0) {
				LOGGER.error("Call Robot Error, code: "+p.exitValue());
			}
			else {
				LOGGER.info("Data Processed: ");
			}
		} catch (Exception e) {
			LOGGER.error(e.toString());
		} finally {
			RobotQueue.getInstance().setCount(0);
		}
	}
}
