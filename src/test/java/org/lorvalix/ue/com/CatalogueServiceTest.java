/*
 * Tests the component, type, dependency and feedback services wired from applicationContext.xml
 * against the real database. Before each test, rows go straight into com_type, component and cant
 * through a JdbcTemplate. After each test, every row whose id starts with "t-" or "c-" is deleted,
 * including the feedback the tests save. The test rows carry "test-" names, so name filters pick
 * only them, while whole-table calls such as getAllComs are checked only to contain them.
 */
package org.lorvalix.ue.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvalix.ue.cant.data.Cant;
import org.lorvalix.ue.cant.service.ICantService;
import org.lorvalix.ue.com.data.Component;
import org.lorvalix.ue.com.service.IComService;
import org.lorvalix.ue.comtype.data.ComType;
import org.lorvalix.ue.comtype.service.Impl.IComTypeService;
import org.lorvalix.ue.feedback.data.FeedBack;
import org.lorvalix.ue.feedback.service.IFeedBackService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The component catalogue through the web application's root context: three components of two
 * types under one top type.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CatalogueServiceTest {

	@Autowired
	private IComService comService;

	@Autowired
	private IComTypeService comTypeService;

	@Autowired
	private ICantService cantService;

	@Autowired
	private IFeedBackService feedBackService;

	@Autowired
	private DataSource dataSource;

	private JdbcTemplate jdbc;

	@Before
	public void insertCatalogue() {
		jdbc = new JdbcTemplate(dataSource);
		// The columns are id, name and parent id. t-top has no parent, and both subtypes hang
		// under it.
		jdbc.update("INSERT INTO com_type VALUES ('t-top', 'test-top', NULL), ('t-sub1', 'test-sub1', 't-top'), ('t-sub2', 'test-sub2', 't-top')");
		String insert = "INSERT INTO component VALUES (?, ?, ?, ?, ?, ?, ?)";
		// The values after the type id are the create time and then, as the ordering test shows,
		// view, feedback and download counts. For example, alpha has 5 views, 1 comment and 9
		// downloads.
		jdbc.update(insert, "c-alpha", "test-com-alpha", "t-sub1", "20260101 10:00:00", 5, 1, 9);
		jdbc.update(insert, "c-beta", "test-com-beta", "t-sub1", "20260301 10:00:00", 1, 7, 3);
		jdbc.update(insert, "c-gamma", "test-com-gamma", "t-sub2", "20260201 10:00:00", 9, 4, 1);
		// dep-b is inserted before dep-a, yet the test expects test-dep-a first.
		jdbc.update("INSERT INTO cant VALUES ('dep-b', 'test-dep-b', 'c-alpha'), ('dep-a', 'test-dep-a', 'c-alpha')");
	}

	@After
	public void deleteCatalogue() {
		jdbc.update("DELETE FROM com_type WHERE type_id LIKE 't-%'");
		jdbc.update("DELETE FROM component WHERE component_id LIKE 'c-%'");
		jdbc.update("DELETE FROM cant WHERE super_code LIKE 'c-%'");
		// savesAndListsFeedback adds feedback rows for c-alpha, so they are removed here too.
		jdbc.update("DELETE FROM feed_back WHERE component_id LIKE 'c-%'");
	}

	private List<String> ids(List<Component> components) {
		List<String> ids = new ArrayList<String>();
		for (Component component : components) {
			ids.add(component.getComponentId());
		}
		return ids;
	}

	@Test
	public void listsComponentsMostFirstInEachOrder() {
		// Each ordering filters on "test-com" and puts the largest value first. For view counts
		// that is gamma 9, alpha 5, beta 1. For create time the newest comes first: beta in March,
		// gamma in February, alpha in January.
		assertEquals("[c-beta, c-gamma, c-alpha]", ids(comService.getComsOrderByCreateTime("test-com")).toString());
		assertEquals("[c-gamma, c-alpha, c-beta]", ids(comService.getComsOrderByViewCounts("test-com")).toString());
		assertEquals("[c-beta, c-gamma, c-alpha]", ids(comService.getComsOrderByCommentCounts("test-com")).toString());
		assertEquals("[c-alpha, c-beta, c-gamma]", ids(comService.getComsOrderByDownloadCounts("test-com")).toString());
		// An empty name filter returns every component, so the test rows must be among them.
		assertTrue(ids(comService.getComsOrderByViewCounts("")).containsAll(ids(comService.getComsByName("test-com"))));
	}

	@Test
	public void findsComponentsAndWritesTheirCounts() {
		// "com-a" finds only test-com-alpha, so the name filter matches part of a name.
		assertEquals("[c-alpha]", ids(comService.getComsByName("com-a")).toString());
		assertTrue(comService.getComsByName("nothing-matches").isEmpty());
		assertTrue(ids(comService.getAllComs()).containsAll(ids(comService.getComsByName("test-com"))));
		// The type name comes from the component's type row.
		assertEquals("test-sub2", comService.getComsByTypeId("t-sub2").get(0).getTypeName());

		Component beta = comService.getComsByComponentId("c-beta");
		// The stored view count of beta goes from 1 to 2.
		comService.updateViewCount(beta);
		assertEquals(Integer.valueOf(2), comService.getComsByComponentId("c-beta").getViewCounts());
		beta.setFeedBackCounts(8);
		comService.updateFeedBackCounts(beta);
		Component stored = comService.getComsByComponentId("c-beta");
		assertEquals(Integer.valueOf(8), stored.getFeedBackCounts());
		// The view count from the earlier increment must survive the feedback count update.
		assertEquals(Integer.valueOf(2), stored.getViewCounts());
	}

	@Test
	public void givesTopAndSubTypes() {
		boolean top = false;
		// The database may hold other top types, so the test only looks for t-top among them.
		for (ComType type : comTypeService.getTopType()) {
			top |= "t-top".equals(type.getTypeId());
		}
		assertTrue(top);
		List<ComType> subTypes = comTypeService.getSubType("t-top");
		assertEquals(2, subTypes.size());
		assertEquals("t-sub1", subTypes.get(0).getTypeId());
		assertEquals("t-sub2", subTypes.get(1).getTypeId());
	}

	@Test
	public void givesTheDependenciesOfAComponent() {
		List<Cant> cants = cantService.getCantBySuperCode("c-alpha");
		assertEquals(2, cants.size());
		assertEquals("test-dep-a", cants.get(0).getCantName());
		assertTrue(cantService.getCantBySuperCode("c-beta").isEmpty());
	}

	@Test
	public void savesAndListsFeedback() {
		// The test never sets a create time, so saveFeedBack must fill it in the pattern checked
		// below, like "20260101 10:00:00".
		for (String content : new String[] { "first", "second" }) {
			FeedBack feedBack = new FeedBack();
			feedBack.setComponentId("c-alpha");
			feedBack.setContent(content);
			feedBackService.saveFeedBack(feedBack);
		}
		List<FeedBack> feedBacks = feedBackService.getFeedBacksByComId("c-alpha");
		assertEquals(2, feedBacks.size());
		// The feedback is listed in the order it was saved.
		assertEquals("first", feedBacks.get(0).getContent());
		assertEquals("second", feedBacks.get(1).getContent());
		assertTrue(feedBacks.get(1).getCreateTime().matches("\\d{8} \\d{2}:\\d{2}:\\d{2}"));
	}
}
