/*
 * Runs TestRailAPIV2_Exporter against the local TestRailServer. It checks the XML tree, the log
 * and the per-project count CSV that the exporter writes, the merging of those CSV files, and its
 * failures.
 */
package com.aldania.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldania.StandIn;
import com.gurock.testrail.APIException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

@ExtendWith(StandIn.class)
class TestRailAPIV2_ExporterTest {
	/**
	 * The field is not static, so each test method gets a fresh folder.
	 */
	@TempDir
	Path exportDir;
	@TempDir
	Path logDir;

	@Test
	void exportWritesOneXmlPerActiveSuiteAndTheCounts() throws Exception {
		// The export folder comes first and the log folder second.
		TestRailAPIV2_Exporter.main(new String[] {exportDir.toString(), logDir.toString()});

		File[] runs = exportDir.toFile().listFiles();
		// Each run writes into one folder of its own under the export folder.
		assertEquals(1, runs.length);
		Path run = runs[0].toPath();
		try (Stream<Path> files = Files.walk(run)) {
			// Paths are made relative, given / separators and sorted, so the check holds on any OS
			// and any walk order. The stream is closed because it keeps directories open.
			assertEquals(List.of("Done.txt", "Partner Hub/EU/4.xml", "Web Shop/1.xml"), files.filter(Files::isRegularFile)
					.map(f -> run.relativize(f).toString().replace(File.separatorChar, '/')).sorted().collect(Collectors.toList()));
		}

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(run.resolve("Web Shop/1.xml").toFile());
		XPath xpath = XPathFactory.newInstance().newXPath();
		String card = "/suite/sections/section[name='Cart']/cases/case[id='C100']";
		assertEquals("S1", xpath.evaluate("/suite/id", doc));
		// One concat checks that all four elements hold names, not ids.
		assertEquals("Functional|Critical|Release 1.0|Test Case (Text)", xpath.evaluate(
				"concat(" + card + "/type,'|'," + card + "/priority,'|'," + card + "/milestone,'|'," + card + "/template)", doc));
		assertEquals("End to end", xpath.evaluate(card + "/custom/caseType/value", doc));
		assertEquals("Selenium", xpath.evaluate(card + "/custom/automationType/value", doc));
		assertEquals("Olga Owner", xpath.evaluate(card + "/custom/owner/value", doc));
		// Both categories, in list order.
		assertEquals("Payment,Smoke", xpath.evaluate(card + "/custom/caseCategory[1]/value", doc) + ","
				+ xpath.evaluate(card + "/custom/caseCategory[2]/value", doc));
		assertEquals("C101", xpath.evaluate("/suite/sections/section[name='Cart']/sections/section[name='Coupons']/cases/case/id", doc));
		assertEquals("1", xpath.evaluate("count(/suite/sections/section[name='Cart']/sections/section[name='Gift cards'])", doc));
		// A section without cases has no cases element.
		assertEquals("0", xpath.evaluate("count(/suite/sections/section[name='Empty']/cases)", doc));

		List<String> log = Files.readAllLines(logDir.resolve("log.txt"));
		assertTrue(log.get(0).endsWith(": Starting to export..."), log.get(0));
		assertTrue(log.get(1).endsWith(": Finished to export!!!!"), log.get(1));
		// One column per exported group plus Total; here 2 + 1 gives 3.
		assertEquals(List.of("Web Shop,Partner Hub/EU,Total", "2,1,3"), Files.readAllLines(logDir.resolve("project_infos.csv")));
	}

	@Test
	void countHistoryMergesColumnsInFirstSeenOrder() throws Exception {
		String csv = logDir.resolve("project_infos.csv").toString();
		String merged = logDir.resolve("project_infos_new.csv").toString();
		// LinkedHashMap fixes the column order that the CSV writer sees.
		Map<String, Integer> first = new LinkedHashMap<String, Integer>(Map.of("Web Shop", 2));
		first.put("Total", 2);
		Map<String, Integer> second = new LinkedHashMap<String, Integer>(Map.of("Web Shop", 3));
		second.put("Partner Hub, EU", 1);
		second.put("Total", 4);
		TestRailAPIV2_Exporter.OutputExtraCsv(first, csv);
		TestRailAPIV2_Exporter.OutputExtraCsv(second, csv);
		// Expected result: columns in first-seen order, a value missing from a row written as
		// null, and a name containing a comma quoted.
		TestRailAPIV2_Exporter.refactorExtraCsv(csv, merged);

		assertEquals(List.of("Web Shop,Total,\"Partner Hub, EU\"", "2,2,null", "3,4,1"), Files.readAllLines(Path.of(merged)));
	}

	@Test
	void exportFailsWithoutBothFoldersOrWithAWrongPassword() {
		// Giving only one folder argument must fail.
		assertThrows(Exception.class, () -> TestRailAPIV2_Exporter.main(new String[] {exportDir.toString()}));

		// The server answers a wrong password with 401, which the client turns into an
		// APIException. The finally block restores the password for the other tests that share the
		// server.
		System.setProperty("testrail.password", "wrong");
		try {
			assertThrows(APIException.class, () -> TestRailAPIV2_Exporter.main(new String[] {exportDir.toString(), logDir.toString()}));
		} finally {
			System.setProperty("testrail.password", StandIn.PASSWORD);
		}
	}
}
