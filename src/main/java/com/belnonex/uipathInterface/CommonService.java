/*
 * Turns HTTP requests into queued robot jobs. Each job endpoint fills a GenericRobotParameter with
 * the tool path from app.path, a script path from its own property key and a robot type name, and
 * for some endpoints the PeriodFlag request value, then hands it to the shared RobotQueue
 * singleton. That queue's single worker thread runs jobs one at a time in arrival order. So every
 * endpoint answers Result OK as soon as the job is queued, not when the robot finishes or
 * succeeds. RunningNo reports how many jobs are waiting or running.
 */
package com.belnonex.uipathInterface;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The property keys read through env come from this external file, and Spring fails at startup if
 * the file is absent because ignoreResourceNotFound is not set.
 */
@Configuration
@PropertySource({ "file:C:\\Robot\\robotSetting.properties"})
@RestController
public class CommonService {
	
	@Autowired
    Environment env;
	
	// DemoRobot goes to RobotQueue's no-parameter runner and reads its script from the same
	// gsdreport.path key as GSDReport.
	@RequestMapping("/RobotInterface")
	public Map<?,?> demo() {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotType("DemoRobot");
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("gsdreport.path"));
		// The first getInstance call in the process also creates the queue and starts its worker
		// thread.
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	// Count is the jobs still queued plus 0 or 1 for the one running, so two waiting and one
	// running gives "3"; a job just polled but not yet started is briefly missed.
	@RequestMapping("/RunningNo")
	public Map<?,?> RunningNo() {
		Map<String,String> res = new HashMap<String,String>();
		res.put("Count", String.valueOf(RobotQueue.getInstance().getRunningcount()));
		return res;
	}
	
	// PeriodFlag defaults to Q when absent. The runner strips whitespace and shell characters from
	// it and appends it as -input {'PeriodFlag':'Q'} to the command.
	@RequestMapping("/GSDReport")
	public Map<?,?> gsdreport(@RequestParam(value = "PeriodFlag", defaultValue = "Q") String PeriodFlag) {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("gsdreport.path"));
		o.setParam1(PeriodFlag);
		// Type names must match RobotQueue.run's lists exactly, case included; a job with an
		// unknown name is polled and dropped without running.
		o.setRobotType("GSDReport");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	@RequestMapping("/GSDReportSubmit")
	public Map<?,?> gsdreportsubmit(@RequestParam(value = "PeriodFlag", defaultValue = "Q") String PeriodFlag) {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("gsdreportsubmit.path"));
		o.setParam1(PeriodFlag);
		o.setRobotType("GSDReportSubmit");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	@RequestMapping("/SendRequest")
	public Map<?,?> SendRequest(@RequestParam(value = "PeriodFlag", defaultValue = "Q") String PeriodFlag) {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("sendrequest.path"));
		o.setParam1(PeriodFlag);
		o.setRobotType("SendRequest");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	@RequestMapping("/StatusCheck")
	public Map<?,?> StatusCheck(@RequestParam(value = "PeriodFlag", defaultValue = "Q") String PeriodFlag) {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("statuscheck.path"));
		o.setParam1(PeriodFlag);
		o.setRobotType("StatusCheck");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	@RequestMapping("/Consolidate")
	public Map<?,?> Consolidate(@RequestParam(value = "PeriodFlag", defaultValue = "Q") String PeriodFlag) {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("consolidate.path"));
		o.setParam1(PeriodFlag);
		o.setRobotType("Consolidate");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	@RequestMapping("/loadGSDReportToDB")
	public Map<?,?> loadGSDReportToDB(@RequestParam(value = "PeriodFlag", defaultValue = "Q") String PeriodFlag) {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("loadgsd.path"));
		o.setParam1(PeriodFlag);
		o.setRobotType("loadGSDReportToDB");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	@RequestMapping("/SplitGSDReport")
	public Map<?,?> splitGSDReport(@RequestParam(value = "PeriodFlag", defaultValue = "Q") String PeriodFlag) {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("splitgsd.path"));
		o.setParam1(PeriodFlag);
		o.setRobotType("SplitGSDReport");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	// ExchangeRate and the two incident endpoints set no Param1, matching RobotQueue's
	// no-parameter list, so their command carries no -input argument.
	@RequestMapping("/ExchangeRate")
	public Map<?,?> ExchangeRate() {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("exchange.path"));
		o.setRobotType("ExchangeRate");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	@RequestMapping("/IncidentReport")
	public Map<?,?> IncidentReport() {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		o.setRobotFilePath(env.getProperty("incident.path"));
		o.setRobotType("IncidentReport");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
	
	@RequestMapping("/IncidentReportToDB")
	public Map<?,?> incidentReportToDB() {
		Map<String,String> res = new HashMap<String,String>();
		GenericRobotParameter o = new GenericRobotParameter();
		o.setRobotToolPath(env.getProperty("app.path"));
		// A key missing from the properties file gives null here, which string concatenation turns
		// into the text null inside the robot command.
		o.setRobotFilePath(env.getProperty("loadincident.path"));
		o.setRobotType("IncidentReportToDB");
		RobotQueue.getInstance().addqueue(o);
		res.put("Result", "OK");
		return res;
	}
		
}
