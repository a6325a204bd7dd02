package com.belnonex.uipathInterface;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton that owns the pending queue and a dispatcher thread started on first use.
 */
public class RobotQueue implements Runnable{

	private final ConcurrentLinkedQueue<GenericRobotParameter> queue;
	private static RobotQueue rq;
	private volatile int count = 0;
	
	private RobotQueue() {
		queue = new ConcurrentLinkedQueue<GenericRobotParameter>();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance and one dispatcher
	 * thread.
	 */
	public static synchronized RobotQueue getInstance() {
		if(rq==null) {
			rq = new RobotQueue();
			new Thread(rq).start();
		}
		return rq;
	}
	
	public void addqueue(GenericRobotParameter o) {
		queue.add(o);
	}

	@Override
	public void run() {
		// A single worker thread, and the wait for each job to end before the next is polled,
		// guarantee at most one robot process runs at once, matching the 0/1 running flag; the
		// jobs still waiting stay in the queue, where getRunningcount sees them.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		while(true) {
			try {
				// Polling with a 5-second sleep means a newly queued job may wait up to 5 seconds
				// before dispatch.
				if(queue.isEmpty()!=true) {
					// Only this thread polls, so the poll cannot return null after the non-empty
					// check.
					GenericRobotParameter o= queue.poll();
					if(o.getRobotType().equals("DemoRobot")
							||o.getRobotType().equals("ExchangeRate")
							||o.getRobotType().equals("IncidentReport")
							||o.getRobotType().equals("IncidentReportToDB")
							) {
						RobotCallNoPara exe = new RobotCallNoPara(o);
						executor.submit(exe).get();
					}
					else if(o.getRobotType().equals("GSDReport")
							||o.getRobotType().equals("GSDReportSubmit")
							||o.getRobotType().equals("SendRequest")
							||o.getRobotType().equals("StatusCheck")
							||o.getRobotType().equals("Consolidate")
							||o.getRobotType().equals("loadGSDReportToDB")
							||o.getRobotType().equals("SplitGSDReport")
							) {
						RobotCallWithPeriodFlag exe = new RobotCallWithPeriodFlag(o);
						executor.submit(exe).get();
					}
				}
				else {
					// An interrupt during the sleep is swallowed and the loop continues, so this
					// thread never stops.
					Thread.sleep(5000);
				}
			} catch (InterruptedException | ExecutionException e) {
			}
		}
	}
	
	public int getRunningcount() {
		// A job is off the queue but not yet counted until its runner starts, so the total can read
		// low for that moment.
		return queue.size() + count; // return consume task + queue task no.
	}
	
	public void setCount(int value) {
		count = value;
	}
}
