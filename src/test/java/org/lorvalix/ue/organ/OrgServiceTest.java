/*
 * Builds one tree through IOrgService, then sets its parent flag, renames a child and deletes all
 * three nodes. Node ids come from the service, so the test finds nodes by name among a parent's
 * children. The nodes carry "test-" names to tell them from other nodes in the table.
 */
package org.lorvalix.ue.organ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvalix.ue.organ.data.Organ;
import org.lorvalix.ue.organ.service.IOrgService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The organ tree through the web application's root context.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class OrgServiceTest {

	@Autowired
	private IOrgService orgService;

	/**
	 * Answers the first node with that name, or null, which also serves to check that a node is
	 * gone.
	 */
	private Organ find(List<Organ> nodes, String name) {
		for (Organ node : nodes) {
			if (name.equals(node.getName())) {
				return node;
			}
		}
		return null;
	}

	@Test
	public void buildsRenamesAndPrunesTheTree() {
		// The parent flag is the string "false", and a null parent makes a top-level node, later
		// listed by findAllNodes(null).
		orgService.addNode("false", "test-root", null);
		String root = find(orgService.findAllNodes(null), "test-root").getId();
		orgService.addNode("false", "test-child-a", root);
		orgService.addNode("false", "test-child-b", root);
		// The flag is a string, set here to "true" and later back to "false".
		orgService.updateIsParentT(root);
		assertEquals("true", orgService.findById(root).getIsParent());

		List<Organ> children = orgService.findAllNodes(root);
		assertEquals(2, children.size());
		String a = find(children, "test-child-a").getId();
		String b = find(children, "test-child-b").getId();
		assertEquals(root, orgService.findById(a).getParentId());
		orgService.updateNode(a, "test-child-c");
		assertEquals("test-child-c", orgService.findById(a).getName());

		// The children go before the root, and findById answers null for a deleted id.
		orgService.deleteNode(a);
		orgService.deleteNode(b);
		assertNull(orgService.findById(a));
		orgService.updateIsParentF(root);
		assertEquals("false", orgService.findById(root).getIsParent());
		orgService.deleteNode(root);
		// This top-level lookup passes an empty string where the start passed null, and test-root
		// must be absent from it.
		assertNull(find(orgService.findAllNodes(""), "test-root"));
	}
}
