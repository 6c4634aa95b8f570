-- MariaDB 表结构：mysql lorvalix < schema.sql

-- 用户及档案（档案与用户共用主键）
CREATE TABLE IF NOT EXISTS user (
	user_id VARCHAR(32) NOT NULL PRIMARY KEY,
	user_name VARCHAR(64) NOT NULL,
	password VARCHAR(64)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_archive (
	user_id VARCHAR(32) NOT NULL PRIMARY KEY,
	gender VARCHAR(8),
	FOREIGN KEY (user_id) REFERENCES user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 产品
CREATE TABLE IF NOT EXISTS product (
	id VARCHAR(32) NOT NULL PRIMARY KEY,
	name VARCHAR(128)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组织树
CREATE TABLE IF NOT EXISTS organ (
	id VARCHAR(32) NOT NULL PRIMARY KEY,
	parent_id VARCHAR(32),
	name VARCHAR(128),
	is_parent VARCHAR(5) DEFAULT 'false'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组件类型，顶级类型无父类型
CREATE TABLE IF NOT EXISTS com_type (
	type_id VARCHAR(32) NOT NULL PRIMARY KEY,
	type_name VARCHAR(128),
	parent_id VARCHAR(32)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组件
CREATE TABLE IF NOT EXISTS component (
	component_id VARCHAR(32) NOT NULL PRIMARY KEY,
	component_name VARCHAR(128),
	type_id VARCHAR(32),
	create_time VARCHAR(17),
	view_counts INT DEFAULT 0,
	feed_back_counts INT DEFAULT 0,
	download_counts INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组件依赖
CREATE TABLE IF NOT EXISTS cant (
	cant_code VARCHAR(64) NOT NULL,
	cant_name VARCHAR(128),
	super_code VARCHAR(32) NOT NULL,
	PRIMARY KEY (super_code, cant_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 组件反馈
CREATE TABLE IF NOT EXISTS feed_back (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	component_id VARCHAR(32) NOT NULL,
	content VARCHAR(1000),
	create_time VARCHAR(17)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
