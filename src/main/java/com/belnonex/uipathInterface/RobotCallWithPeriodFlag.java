package com.belnonex.uipathInterface;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs a robot and passes PeriodFlag as a JSON-like -input argument.
 */
public class RobotCallWithPeriodFlag implements Runnable{

	private GenericRobotParameter parameter;
	
	private static final Logger LOGGER = LogManager.getLogger(RobotCallWithPeriodFlag.class);	
	
	public RobotCallWithPeriodFlag(GenericRobotParameter parameter) {
		this.parameter = parameter;
	}
	
	@Override
	public void run() {
		try {
			RobotQueue.getInstance().setCount(1);
			// The flag comes from the request, so strip characters cmd.exe or the argument list would interpret
			String periodFlag = String.valueOf(parameter.getParam1()).replaceAll("[\\s&|<>^\"'%!()]", "");
			// The flag is wrapped in single quotes inside the braces, so quote characters must
			// stay stripped to keep the argument intact.
			String command = parameter.getRobotToolPath()+" -file "+parameter.getRobotFilePath() + " -input {'PeriodFlag':'"+ periodFlag +"'}";
			ProcessBuilder pb = new ProcessBuilder("C:\\Windows\\System32\\cmd.exe","/c",command);
			// The robot's output goes to the service's console, so a full pipe cannot block it
			pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT);
			LOGGER.info(command);
			Process p = pb.start();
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
			// Setting 0 rather than decrementing relies on the single-thread executor allowing
			// only one job at a time.
			RobotQueue.getInstance().setCount(0);
		}
	}
}
