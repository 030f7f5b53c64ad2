/*
 * Exports test cases from a TestRail server into JAXB-written XML, one file per suite, under a
 * per-run timestamped folder with one subfolder per project, then records per-project case counts
 * in CSV files. main loads the server-wide lookups once (priorities, case types, select-field
 * option tables, users) and passes them into saveForProject for each kept project, which adds
 * milestone and template lookups and builds Suite, Section and TestCase objects before marshalling
 * them. OutputExtraCsv appends a header line and a count line to a shared CSV on every run, and
 * refactorExtraCsv then rebuilds all those pairs into one table. appendToFile writes timestamped
 * lines to the run log.
 */
package com.aldania.api;

import com.aldania.dto.Section;
import com.aldania.dto.SingleSelectField;
import com.aldania.dto.Suite;
import com.aldania.dto.TestCase;
import com.aldania.dto.TestCaseCustom;
import com.aldania.dto.TestRailsMilestone;
import com.aldania.dto.TestRailsProject;
import com.aldania.dto.TestRailsSuite;
import com.aldania.dto.TestRailsUser;
import com.gurock.testrail.APIException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * Static-only entry point; every method gets its state through parameters, and nothing is kept in
 * fields.
 */
public class TestRailAPIV2_Exporter {

	public static void main(String[] args) throws MalformedURLException, IOException, Exception {
		
		final String HOST_NAME = "exporthost.example";
		
		// The export runs only when the COMPUTERNAME environment variable matches HOST_NAME,
		// ignoring case; on any other host it exits with -1 before creating any folder or file.
		if (System.getenv("COMPUTERNAME") == null
				|| !System.getenv("COMPUTERNAME").equalsIgnoreCase(HOST_NAME)
				) {
			System.out.println(new StringBuilder("Skip the process since it can be only run on ").append(HOST_NAME).toString());
			System.exit(-1);
		}
		
		// args[0] is the root for exported XML; args[1] holds the log and both CSV files, which
		// persist across runs.
		if (args.length < 2) {
			throw new Exception("Must provide root path as first argumet and log path as the second.");
		}
		
		TestRailAPIV2 tr = new TestRailAPIV2(2,2);
		// Each run writes into a new subfolder named by its start time in yyyyMMdd-HHmmss form, so
		// earlier exports are kept.
		String rootPath = Paths.get(args[0], new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date())).toString();
		String extraCSVPath = Paths.get(args[1], "project_infos.csv").toString();
		String extraCSVPathRefactor = Paths.get(args[1], "project_infos_new.csv").toString();
		new File(rootPath).mkdirs();
		String logFile = Paths.get(args[1], "log.txt").toString();
		int totalCaseCount = 0;
		// Insertion order is kept so the CSV columns follow the order of tr.getProjects(), with
		// "Total" added last.
		Map<String, Integer> projectCaseCountMap = new LinkedHashMap<String, Integer>();
		
		appendToFile(logFile, "Starting to export...");
		
		// Keys are project ids and values are suite names to skip; a "*" entry skips the whole
		// project in the loop below.
		Map<String, List<String>> suiteNameBlackList = new HashMap<String, List<String>>();
		suiteNameBlackList.put("85", new ArrayList<String>(Arrays.asList("Partner Service")));
		suiteNameBlackList.put("35", new ArrayList<String>(Arrays.asList("*")));
		
		//get case priorities from Test Rails
		Map<String, String> casePriorities = tr.getPriorities(); 
		
		//get case types from Test Rails
		Map<Long, String> caseTypes = new HashMap<Long, String>();
		// json-simple parses whole numbers as Long, so these keys match the raw type_id values
		// looked up later for each case.
		for (Object caseType : tr.getCaseTypes()) {
			JSONObject caseTypeObj = (JSONObject)caseType;
			caseTypes.put((Long) caseTypeObj.get("id"), caseTypeObj.get("name").toString());
		}
		
		Map<String, HashMap<Long, String>> selectFieldKeyValues = new HashMap<String, HashMap<Long, String>>();
		//get case fields from TestRails
		for (Object field : tr.getCaseFields()) {
			JSONObject fieldObj = (JSONObject)field;
			// Field types 6 and 12 are treated as select fields whose options are text lines of
			// the form "id, label" in the first config; for example "1, Manual\n2, Automated"
			// gives {1=Manual, 2=Automated}. Only the text between the first and second comma
			// becomes the label.
			if ((long)fieldObj.get("type_id") == 6 || (long)fieldObj.get("type_id") == 12) {
				//get items
				JSONObject config = (JSONObject)((JSONArray)fieldObj.get("configs")).get(0);
				System.out.println(config);
				String items = ((JSONObject)config.get("options")).get("items").toString();
				String system_name = fieldObj.get("system_name").toString();
				selectFieldKeyValues.put(system_name, new HashMap<Long, String>());
				for (String idValuePair: items.split("\\n")) {
					selectFieldKeyValues.get(system_name).put(
							Long.parseLong(idValuePair.split(",")[0]),
							idValuePair.split(",")[1].trim());
				}
			}
		} 
		
		// Users are keyed by id string; saveForProject uses this map to turn a case owner id into
		// a name.
		Map<String, TestRailsUser> users = tr.findUsers();
		
		for(TestRailsProject project : tr.getProjects()) {
			// A project is skipped when its blacklist entry contains "*" or its is_completed flag
			// is true.
			if ((suiteNameBlackList.containsKey(project.getId()) == true 
					&& suiteNameBlackList.get(project.getId()).contains("*"))
					|| (boolean)project.getField("is_completed") == true) {
				continue;
			}
			
			System.out.println(new StringBuilder("Project: ").append(project.getName()).append(" ===========================").toString());
			
			//Each suite of the project is saved in its own file
			int caseCount = saveForProject(project.getId(), 
					suiteNameBlackList.getOrDefault(project.getId(), null), 
					rootPath, project, casePriorities, caseTypes, selectFieldKeyValues, users);
			// Counts are keyed by project name, so two projects with the same name keep only the
			// later count, while the total still includes both.
			projectCaseCountMap.put(project.getName(), caseCount);
			totalCaseCount += caseCount;
		}
		
		projectCaseCountMap.put("Total", totalCaseCount);
		// OutputExtraCsv must run first: refactorExtraCsv rebuilds the new file from every pair
		// appended so far, including this run's.
		OutputExtraCsv(projectCaseCountMap, extraCSVPath);
		refactorExtraCsv(extraCSVPath, extraCSVPathRefactor);
		appendToFile(logFile, "Finished to export!!!!");
		
		// Done.txt is created only after every project and both CSV files are finished, so its
		// presence marks a complete run.
		Paths.get(rootPath, "Done.txt").toFile().createNewFile();
	}
	
	/**
	 * Appends two lines per call; for {A=3, B=5, Total=8} it writes "A,B,Total" then "3,5,8".
	 * Header names are CSV-quoted where needed, and counts are joined with plain commas. If the
	 * file can't be opened, the message is printed and nothing is written.
	 */
	public static void OutputExtraCsv(Map<String, Integer> caseCountMap, String path){
		PrintWriter writer = null;
		try {
		    writer = new PrintWriter(new FileOutputStream(new File(path), true));
		    String column = CSVFormat.DEFAULT.format(caseCountMap.keySet().toArray()) + System.lineSeparator();
		    String count = StringUtils.join(caseCountMap.values(), ",") + System.lineSeparator();
		    writer.append(column + count);
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
		} finally {
		    if (writer != null) {
		    	writer.close();
		    }
		}
	}
	
	/**
	 * Reads the source as alternating lines, with odd lines as quoted CSV headers and even lines
	 * as comma-split counts. Each pair becomes one header-to-count map, and new headers are added
	 * to maxHeaders in first-seen order. The output has the union of headers, then one row per
	 * pair; a header missing from a pair prints as "null". Example: "A,Total/3,3" then
	 * "A,B,Total/3,5,8" gives header "A,Total,B" and rows "3,3,null" and "3,8,5".
	 */
	public static void refactorExtraCsv(String sourceFile, String targetFile){
		List<String> maxHeaders = new ArrayList<String>();
		List<Map<String, String>> headerCounts = new ArrayList<Map<String, String>>();
		File file = new File(sourceFile);
		try (FileReader fr = new FileReader(file); BufferedReader br = new BufferedReader(fr)) {
			StringBuffer sb = new StringBuffer();
			String line;
			int lineNumber = 1;
			String[] headers = null;
			String[] caseCounts = null;
			Map<String, String> headerCount = null;
			while ((line = br.readLine()) != null) {
				if (lineNumber % 2 != 0) {//Header record
					headers = CSVParser.parse(line, CSVFormat.DEFAULT).iterator().next().values();
				} else {
					caseCounts = line.split(",");
				}
				
				// A map is built only once both lines of a pair have been read; both arrays are
				// reset afterwards, so a trailing header without counts is dropped.
				if (headers != null && caseCounts != null) {
					headerCount = new HashMap<String, String>();
					for (int i = 0; i < headers.length; i++) {
						headerCount.put(headers[i], caseCounts[i]);
						if (!maxHeaders.contains(headers[i])) {
							maxHeaders.add(headers[i]);
						}
					}
					headerCounts.add(headerCount);
					headers = null;
					caseCounts = null;
				}
				lineNumber++;
			}
			System.out.println("Contents of File: ");
			System.out.println(sb.toString());
		} catch (IOException e) {
			// After a read error, the output is still written from the pairs gathered before the
			// failure.
			e.printStackTrace();
		}
		
		PrintWriter writer = null;
		try {
			// Deleting first and then opening in append mode amounts to overwriting the target on
			// each run.
			new File(targetFile).delete();
		    writer = new PrintWriter(new FileOutputStream(new File(targetFile), true));
		    
		    String column = CSVFormat.DEFAULT.format(maxHeaders.toArray()) + System.lineSeparator();
		    writer.append(column);
		    
		    for (Map<String, String> headerCount : headerCounts) {
		    	StringBuffer sb = new StringBuffer();
		    	for (int i =0; i < maxHeaders.size(); i++) {
		    		sb.append(headerCount.get(maxHeaders.get(i)));
		    		if (i < (maxHeaders.size() - 1)) {
		    			sb.append(",");
		    		}
		    	}
		    	writer.append(sb.toString() + System.lineSeparator());
		    }
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
		} finally {
		    if (writer != null) {
		    	writer.close();
		    }
		}
	}
	
	/**
	 * Writes one XML file per kept suite of the project and returns the number of cases exported
	 * across those suites. It adds the project's milestone and template lookups to the ones main
	 * passed in.
	 */
	@SuppressWarnings("unchecked")
	public static int saveForProject(String projectId, List<String> suiteBlackList, String rootPath, 
			TestRailsProject testProject, Map<String, String> casePriorities, Map<Long, String> caseTypes, Map<String, HashMap<Long, String>> selectFieldKeyValues, Map<String, TestRailsUser> users)
			throws ParseException, NumberFormatException, MalformedURLException, IOException, APIException, JAXBException {
		int caseCount = 0;
		
		// A null blacklist becomes an empty list so the contains check below needs no null guard.
		if (suiteBlackList == null) {
			suiteBlackList = new ArrayList<String>();
		}
		
		TestRailAPIV2 tr = new TestRailAPIV2();
		
		//get milestones from Test Rails
		Map<Long, String> milestones = new HashMap<Long, String>();
		for (TestRailsMilestone mileStone : tr.getMileStones(projectId)) {
			// Milestone ids are parsed to Long so they match the Long milestone_id values read
			// from each case.
			milestones.put(Long.parseLong(mileStone.getId()), mileStone.getName());			
		}
		
		//get case templates from Test Rails
		Map<Long, String> caseTemplates = new HashMap<Long, String>();
		for (Object caseTemp : tr.getTemplates(Long.parseLong(projectId))) {
			JSONObject caseTempObj = (JSONObject)caseTemp;
			caseTemplates.put((Long) caseTempObj.get("id"), caseTempObj.get("name").toString());
		}
		
		String projectPath = new StringBuilder(rootPath).append(File.separator).append(testProject.getName()).toString();
		File projectFolder = new File(projectPath);
		projectFolder.mkdirs();
		
		for(TestRailsSuite suite : tr.findTestSuites(testProject)) {
			
			// A suite is skipped when its exact name is blacklisted or its name contains
			// "deprecated" or "archived" in any case.
			if (!suiteBlackList.contains(suite.getName())
					&& !suite.getName().toLowerCase().contains("deprecated")
					&& !suite.getName().toLowerCase().contains("archived")
					) {
				Suite suiteObj = new Suite();
				suiteObj.setDescription(Objects.toString(suite.getField("description"), ""));
				// Suite ids get an "S" prefix and case ids a "C" prefix in the XML; the file name
				// below uses the bare suite id.
				suiteObj.setId(new StringBuilder("S").append(suite.getId()).toString());
				suiteObj.setName(suite.getName());
				
				JSONArray sections = tr.findTestSections(testProject, suite);
				
				//map to save section cases
				Map<Long, List<TestCase>> sectionCaseList = new HashMap<Long, List<TestCase>>();
				// Cases are grouped by section_id before the sections are walked, so each section
				// picks up its list with one lookup.
				for (Object testCase: tr.findTestCases(testProject, suite)) {
					JSONObject caseObj = (JSONObject) testCase;
					Long sectionId =  (Long) caseObj.get("section_id");
					if (!sectionCaseList.containsKey(sectionId)) {
						sectionCaseList.put(sectionId, new ArrayList<TestCase>());
					}
					
					TestCase testCaseExport = new TestCase();
					TestCaseCustom testCaseCustom = new TestCaseCustom();
					
					testCaseExport.setId(new StringBuilder("C").append(caseObj.get("id").toString()).toString());
					testCaseExport.setTitle(caseObj.get("title").toString());
					// Each lookup uses the raw JSON value as key; an id missing from a lookup map
					// leaves that exported field null.
					testCaseExport.setType(caseTypes.get(caseObj.get("type_id")));
					// Priorities are keyed by strings, so the Long priority_id is converted with
					// String.valueOf first.
					testCaseExport.setPriority(casePriorities.get(String.valueOf(caseObj.get("priority_id"))));
					testCaseExport.setMilestone(milestones.get(caseObj.get("milestone_id")));
					testCaseExport.setTemplate(caseTemplates.get(caseObj.get("template_id")));
					
					if (caseObj.get("custom_cust_test_case_type") != null) {						
						// Each select field keeps both the stored option id and its label; the
						// option table for this field must have been loaded in main, and an id not
						// in it gives a null label.
						testCaseCustom.setCaseType(new SingleSelectField(){{
							setId((Long) caseObj.get("custom_cust_test_case_type"));
							setValue(selectFieldKeyValues.get("custom_cust_test_case_type").get(caseObj.get("custom_cust_test_case_type")));
						}});
					}
					
					if (caseObj.get("custom_sprint") != null) {
						testCaseCustom.setSprint(new SingleSelectField(){{
							setId((Long) caseObj.get("custom_sprint"));
							setValue(selectFieldKeyValues.get("custom_sprint").get(caseObj.get("custom_sprint")));
						}});
					}
					
					if (caseObj.get("custom_automation_type") != null) {
						testCaseCustom.setAutomationType(new SingleSelectField(){{
							setId((Long) caseObj.get("custom_automation_type"));
							setValue(selectFieldKeyValues.get("custom_automation_type").get(caseObj.get("custom_automation_type")));
						}});
					}
					
					if (caseObj.get("custom_cyara_testcase_url") != null) {
						testCaseCustom.setCyaraTestCaseUrl(caseObj.get("custom_cyara_testcase_url").toString());
					}
					
					if (caseObj.get("custom_testcaseowner") != null) {
						testCaseCustom.setOwner(new SingleSelectField(){{
							setId((Long) caseObj.get("custom_testcaseowner"));
							// The owner label comes from the users map keyed by the id string, so
							// the owner must be among the users fetched in main.
							setValue(users.get(caseObj.get("custom_testcaseowner").toString()).getField("name").toString());
						}});
					}
					
					if (caseObj.get("custom_jira_references") != null) {
						testCaseCustom.setJiraReferences(caseObj.get("custom_jira_references").toString());
					}
					
					if (caseObj.get("custom_casedesc") != null) {
						testCaseCustom.setDescription(caseObj.get("custom_casedesc").toString());
					}
					
					if (caseObj.get("custom_preconds") != null) {
						testCaseCustom.setPreconds(caseObj.get("custom_preconds").toString());
					}
					
					if (caseObj.get("custom_steps") != null) {
						testCaseCustom.setSteps(caseObj.get("custom_steps").toString());
					}
					
					if (caseObj.get("custom_expected") != null) {
						testCaseCustom.setExpected(caseObj.get("custom_expected").toString());
					}
					
					if (caseObj.get("custom_soapui_teststeps") != null) {
						testCaseCustom.setSoapuiTestSteps(caseObj.get("custom_soapui_teststeps").toString());
					}
					
					if (caseObj.get("custom_cucumber_jvm") != null) {
						testCaseCustom.setCucumberJvm(caseObj.get("custom_cucumber_jvm").toString());
					}
					
					if (caseObj.get("custom_cucumber") != null) {
						testCaseCustom.setCucumber(caseObj.get("custom_cucumber").toString());
					}
					
					if (caseObj.get("custom_soapui_sqlquery") != null) {
						testCaseCustom.setSoapuiSqlQuery(caseObj.get("custom_soapui_sqlquery").toString());
					}
					
					if (caseObj.get("custom_automation_test") != null) {
						testCaseCustom.setAutomationTest(caseObj.get("custom_automation_test").toString());
					}
					
					if (caseObj.get("custom_querypair") != null) {
						testCaseCustom.setQuerypair(caseObj.get("custom_querypair").toString());
					}
					
					if (caseObj.get("custom_cust_test_case_cat") != null) {
						// An empty category array leaves the category unset; otherwise each id
						// becomes one id/label entry, in array order.
						if (((JSONArray)caseObj.get("custom_cust_test_case_cat")).size() != 0) {
							JSONArray caseCatIDs = (JSONArray) caseObj.get("custom_cust_test_case_cat");
							List<SingleSelectField> caseCats = new ArrayList<SingleSelectField>();
							
							for (Object id: caseCatIDs) {
								caseCats.add(new SingleSelectField(){{
									setId((Long) id);
									setValue(selectFieldKeyValues.get("custom_cust_test_case_cat").get(id));
								}});
							}
							testCaseCustom.setCaseCategory(caseCats);
						}
					}
					testCaseExport.setCustom(testCaseCustom);
					
					sectionCaseList.get(sectionId).add(testCaseExport);
					// The count covers every case in suites that were kept, including cases whose
					// section_id matches no section.
					caseCount ++;
				}
				
				
				
				// Keyed by int section id so that later sections can find their parent by
				// parent_id.
				Map<Integer, Section> secObjects = new HashMap<Integer, Section>();
				for (Object section : sections) {
					Section secObject = new Section();
					
					JSONObject sectionObj = (JSONObject)section;
					
					// A section with no cases gets no case list.
					if (sectionCaseList.containsKey(sectionObj.get("id"))) {
						secObject.setCases(sectionCaseList.get(sectionObj.get("id")));
					}
					secObject.setName(Objects.toString(sectionObj.get("name"), ""));
					secObject.setDescription(Objects.toString(sectionObj.get("description"), ""));
					suiteObj.addSection(secObject);
					
					//attach the section as a child of its parent section
					int parentId = sectionObj.get("parent_id") == null ? -1 : Integer.parseInt(sectionObj.get("parent_id").toString());
					
					// Sections are assumed to arrive with each parent before its children, so a
					// section is nested under its parent read earlier; every section is still added
					// at the top level above. A root section's missing parent_id becomes -1, which
					// matches no section.
					if (secObjects.containsKey(parentId)) {
						secObjects.get(parentId).addChildSection(secObject);
					}
					
					secObjects.put(Integer.parseInt(sectionObj.get("id").toString()), secObject);
				}
				
				//Create one XML file for one suite which has some sections and each section has some cases
				JAXBContext jaxbContext = JAXBContext.newInstance(Suite.class);
				Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
				jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
				File file = new File(new StringBuilder(projectPath).append(File.separator).append(suite.getId()).append(".xml").toString());
				jaxbMarshaller.marshal(suiteObj, file);
			}
		}
		

		return caseCount;
	}
	
	public static void appendToFile(String path,  String content) throws IOException {
		File logFile = new File(path);
		if (!logFile.exists()) {
			// Files.write with only APPEND fails on a missing file, so the file is created first.
			logFile.createNewFile();
		}
		
		Path pathObj = Paths.get(path);
		// Each entry reads "timestamp: content" followed by the platform line separator, encoded
		// with the platform default charset.
		String contentWithTime = new Timestamp(System.currentTimeMillis()) + ": " + content + System.lineSeparator();
		Files.write(pathObj, contentWithTime.getBytes(), StandardOpenOption.APPEND);
	}
}
