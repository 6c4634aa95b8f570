/*
 * Runs IProductService through add, save on a list, query, update and both forms of delete, on
 * products named "test-product-...". query takes a map of criteria, where "name" matches part of a
 * name and an empty map matches all. The service generates each 32-character id and writes it back
 * into the object passed in.
 */
package org.lorvalix.ue.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvalix.ue.product.data.Product;
import org.lorvalix.ue.product.service.IProductService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Products through the web application's root context.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ProductServiceTest {

	@Autowired
	private IProductService productService;

	private Product product(String id, String name) {
		Product product = new Product();
		product.setId(id);
		product.setName(name);
		return product;
	}

	private List<Product> named(String name) {
		return productService.query(Collections.singletonMap("name", name));
	}

	@Test
	public void addsSavesQueriesAndDeletesProducts() {
		Product first = product(null, "test-product-1");
		Product second = product(null, "test-product-2");
		productService.add(first);
		productService.add(second);
		// first went in with a null id and now holds the generated one.
		assertEquals(32, first.getId().length());

		// save: the one without id is added, the other updated
		Product third = product("", "test-product-3");
		// save adds third, whose id is empty, and gives it an id. It updates the product with
		// second's id, renaming it to test-product-2b.
		productService.save(Arrays.asList(third, product(second.getId(), "test-product-2b")));
		assertEquals(32, third.getId().length());
		// "test-product-2" finds the renamed test-product-2b, so the name criterion is no exact
		// match.
		assertEquals("test-product-2b", named("test-product-2").get(0).getName());
		assertEquals(3, named("test-product-").size());
		// Other products may exist, so only a lower bound is checked.
		assertTrue(productService.query(new HashMap<String, Object>()).size() >= 3);

		first.setName("test-product-1b");
		productService.update(first);
		productService.delete(second.getId());
		// After the rename and the delete, the two products left read "[test-product-1b,
		// test-product-3]".
		assertEquals("[test-product-1b, test-product-3]", names(named("test-product-")));
		// The array form deletes several ids in one call.
		productService.delete(new String[] { first.getId(), third.getId() });
		assertTrue(named("test-product-").isEmpty());
	}

	/**
	 * Joins the names as "[a, b]", or "[]" for no products.
	 */
	private String names(List<Product> products) {
		StringBuilder names = new StringBuilder();
		for (Product product : products) {
			names.append(names.length() == 0 ? "[" : ", ").append(product.getName());
		}
		return names.append("]").toString();
	}
}
