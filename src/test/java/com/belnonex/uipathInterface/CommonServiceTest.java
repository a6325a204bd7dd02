/*
 * Drives the service's HTTP endpoints through MockMvc and checks, by reading robot.log, which
 * workflow each queued job ran and with what input. Each test notes the log's length first, then
 * polls until the expected number of new lines appear, because jobs run after the request has
 * already answered OK. Tests that need a workflow to block, fail or print a lot overwrite its file
 * and restore it empty in a finally block, so later tests see the default workflows again.
 */
package com.belnonex.uipathInterface;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Runs in the folder that stubs/layout.sh lays out (see pom.xml), so each job goes through the
 * cmd.exe and robot stand-ins, which record every robot run in robot.log.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class CommonServiceTest {

	/**
	 * Resolved against the working directory, so it is the same log the robot runs append to; all
	 * tests share it, which is why each one counts lines before starting.
	 */
	private static final Path ROBOT_LOG = Path.of("robot.log");

	@Autowired
	MockMvc mvc;

	@Test
	void periodFlagEndpointsRunTheirWorkflowWithTheFlag() throws Exception {
		int before = robotLog().size();
		call("/GSDReport?PeriodFlag=M");
		call("/GSDReportSubmit");
		mvc.perform(get("/SendRequest").param("PeriodFlag", " H&|<>^\"'%!()Y"))
				.andExpect(content().json("{\"Result\":\"OK\"}"));
		call("/StatusCheck?PeriodFlag=A");
		call("/Consolidate?PeriodFlag=A");
		call("/loadGSDReportToDB?PeriodFlag=A");
		call("/SplitGSDReport?PeriodFlag=A");
		// The submit call passes no flag yet expects Q, and the SendRequest flag is expected to
		// reach the command line as HY, with the space and every shell character dropped.
		assertThat(awaitRun(before, 7)).containsExactly(
				"-file workflows/gsdreport -input {'PeriodFlag':'M'}",
				"-file workflows/gsdreportsubmit -input {'PeriodFlag':'Q'}",
				"-file workflows/sendrequest -input {'PeriodFlag':'HY'}",
				"-file workflows/statuscheck -input {'PeriodFlag':'A'}",
				"-file workflows/consolidate -input {'PeriodFlag':'A'}",
				"-file workflows/loadgsd -input {'PeriodFlag':'A'}",
				"-file workflows/splitgsd -input {'PeriodFlag':'A'}");
	}

	@Test
	void noInputEndpointsRunTheirWorkflowAlone() throws Exception {
		int before = robotLog().size();
		call("/RobotInterface");
		call("/ExchangeRate");
		call("/IncidentReport");
		call("/IncidentReportToDB");
		assertThat(awaitRun(before, 4)).containsExactly("-file workflows/gsdreport",
				"-file workflows/exchange", "-file workflows/incident", "-file workflows/loadincident");
	}

	@Test
	void runningNoCountsWaitingJobsAndTheRunningOne() throws Exception {
		Path release = Path.of("release");
		Files.deleteIfExists(release);
		// The consolidate workflow now loops until a release file exists, holding the first job in
		// the running state while the next two wait.
		Files.writeString(Path.of("workflows/consolidate"), "while [ ! -e release ]; do sleep 0.1; done\n");
		try {
			int before = robotLog().size();
			call("/Consolidate");
			call("/ExchangeRate");
			call("/IncidentReport");
			await(() -> robotLog().size() > before);
			// One running job plus two waiting jobs gives a count of 3.
			mvc.perform(get("/RunningNo")).andExpect(content().json("{\"Count\":\"3\"}"));
			Files.createFile(release);
			awaitRun(before, 3);
			// Waiting for the count to reach zero keeps this test's jobs from still running when
			// another test starts.
			await(() -> RobotQueue.getInstance().getRunningcount() == 0);
		} finally {
			Files.writeString(Path.of("workflows/consolidate"), "");
		}
	}

	@Test
	void failingRobotIsLoggedAndTheNextJobStillRuns(CapturedOutput output) throws Exception {
		// The robot exits with code 3, which should be logged while the queue still moves on to
		// the next job.
		Files.writeString(Path.of("workflows/incident"), "exit 3\n");
		try {
			int before = robotLog().size();
			call("/IncidentReport");
			call("/IncidentReportToDB");
			assertThat(awaitRun(before, 2)).containsExactly("-file workflows/incident",
					"-file workflows/loadincident");
			assertThat(output.getOut()).contains("Call Robot Error, code: 3");
		} finally {
			Files.writeString(Path.of("workflows/incident"), "");
		}
	}

	@Test
	void robotOutputBeyondThePipeBufferDoesNotStallTheQueue() throws Exception {
		// Prints one line of 100,000 spaces, more than a typical pipe buffer holds, so a robot
		// whose output is not read would block and the third job would never run.
		String bigOutput = "printf '%100000s\\n' ''\n";
		Files.writeString(Path.of("workflows/exchange"), bigOutput);
		Files.writeString(Path.of("workflows/gsdreport"), bigOutput);
		try {
			int before = robotLog().size();
			call("/ExchangeRate");
			call("/GSDReport?PeriodFlag=M");
			call("/IncidentReport");
			awaitRun(before, 3);
			await(() -> RobotQueue.getInstance().getRunningcount() == 0);
		} finally {
			Files.writeString(Path.of("workflows/exchange"), "");
			Files.writeString(Path.of("workflows/gsdreport"), "");
		}
	}

	private void call(String url) throws Exception {
		mvc.perform(get(url)).andExpect(content().json("{\"Result\":\"OK\"}"));
	}

	private List<String> awaitRun(int before, int jobs) throws Exception {
		await(() -> robotLog().size() >= before + jobs);
		// May hold more than the requested number of lines if other runs were logged meanwhile;
		// containsExactly then fails.
		return robotLog().subList(before, robotLog().size());
	}

	private static List<String> robotLog() {
		try {
			// A missing log counts as empty, so the first test starts from zero.
			return Files.exists(ROBOT_LOG) ? Files.readAllLines(ROBOT_LOG) : List.of();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30_000;
		while (!done.getAsBoolean()) {
			// Fails the test once 30 seconds pass without the condition holding; the condition is
			// checked every 100 ms.
			assertThat(System.currentTimeMillis()).as("waited 30 s").isLessThan(deadline);
			Thread.sleep(100);
		}
	}
}
