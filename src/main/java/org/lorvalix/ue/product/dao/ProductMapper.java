package org.lorvalix.ue.product.dao;

import java.util.List;
import java.util.Map;

import org.lorvalix.framework.mybatis.mapper.EntityMapper;
import org.lorvalix.ue.product.data.Product;

/**
 * 操作 Product DAO
 */
public interface ProductMapper extends EntityMapper<Product> {

	/**
	 * 根据条件查询数据
	 * @param map 参数
	 * @return 返回列表数据
	 */
	List<Product> getProductListByParam(Map<String,Object> map);

}
