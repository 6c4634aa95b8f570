package org.lorvalix.framework.mybatis.mapper;

/**
 * 实体DAO基础接口，SQL写在各Mapper的XML中
 */
public interface EntityMapper<T> {

	/**
	 * 新增
	 * @param entity
	 */
	void insert(T entity);

	/**
	 * 修改
	 * @param entity
	 */
	void update(T entity);

	/**
	 * 删除
	 * @param id
	 */
	void delete(String id);

	/**
	 * 批量删除
	 * @param ids
	 */
	void batchDelete(String[] ids);

	/**
	 * 根据主键查询
	 * @param id
	 * @return
	 */
	T get(String id);
}
