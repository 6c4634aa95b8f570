package org.lorvalix.ue.product.service;

import java.util.List;
import java.util.Map;

import org.lorvalix.ue.product.data.Product;

/**
 * CRUD operations and query for products.
 */
public interface IProductService {
	
	/**
	 * 新增
	 * @param product
	 */
	void add(Product product);
	/**
	 * 修改
	 * @param product
	 */
	void update(Product product);
	/**
	 * 保存或者修改
	 */
	void save(List<Product> productList );
	
	/**
	 * 删除
	 * @param id
	 */
	void delete(String id);
	
	/**
	 * 批量删除
	 * @param ids
	 */
	void delete(String[] ids);
	
	/**
	 * 查询
	 * @param param 参数
	 * @return
	 */
	List<Product> query(Map param);

	

	
}
