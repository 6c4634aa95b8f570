/*
 * Spring service for products that delegates to ProductMapper. New products get a generated id
 * before insert, and save sorts a list into inserts and updates inside one transaction.
 */
package org.lorvalix.ue.product.service.Impl;

import java.util.List;
import java.util.Map;

import org.lorvalix.framework.util.UUIDGenerator;
import org.lorvalix.ue.product.dao.ProductMapper;
import org.lorvalix.ue.product.data.Product;
import org.lorvalix.ue.product.service.IProductService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("productService")
public class ProductServiceImpl implements IProductService {

	@Autowired
	private ProductMapper productMapper;

	@Override
	public void add(Product product) {
		// Any id already set is overwritten, so the caller's object holds the new key afterwards.
		product.setId(UUIDGenerator.getUUID());
		productMapper.insert(product);
	}

	@Override
	public void update(Product product) {
		productMapper.update(product);
	}

	@Override
	@Transactional("mybatisTransactionManager")
	public void save(List<Product> productList) {
		// 无id的新增，其余修改
		for (Product product : productList) {
			// E.g. ids null, "" and "7f3a" give two inserts and one update; add and update are
			// called on this object rather than through the Spring proxy, so they join save's
			// transaction, and a runtime exception on any item rolls back the whole list.
			if (product.getId() == null || product.getId().equals("")) {
				add(product);
			} else {
				update(product);
			}
		}
	}

	@Override
	public void delete(String id) {
		productMapper.delete(id);
	}

	@Override
	public void delete(String[] ids) {
		productMapper.batchDelete(ids);
	}

	@Override
	public List<Product> query(Map param) {
		return productMapper.getProductListByParam(param);
	}
}
