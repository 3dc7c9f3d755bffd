-- MariaDB 表结构,可重复执行
CREATE TABLE IF NOT EXISTS sys_user (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    user_id     VARCHAR(64)  NOT NULL UNIQUE COMMENT '登录名',
    user_name   VARCHAR(128) COMMENT '用户名称',
    password    VARCHAR(128) COMMENT '密码摘要',
    dept_id     VARCHAR(64)  COMMENT '所属部门编码',
    is_enable   CHAR(1)      DEFAULT '1',
    is_super    CHAR(1)      DEFAULT '0'
);

CREATE TABLE IF NOT EXISTS sys_role (
    role_id     INT AUTO_INCREMENT PRIMARY KEY,
    role_desc   VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS sys_user_role (
    id          INT NOT NULL COMMENT 'sys_user.id',
    role_id     INT NOT NULL,
    PRIMARY KEY (id, role_id)
);

CREATE TABLE IF NOT EXISTS sys_menu (
    menu_id     INT AUTO_INCREMENT PRIMARY KEY,
    parent_id   INT,
    menu_name   VARCHAR(128),
    menu_url    VARCHAR(255),
    is_enable   CHAR(1) DEFAULT '1'
);

CREATE TABLE IF NOT EXISTS sys_role_menu (
    role_id     INT NOT NULL,
    menu_id     INT NOT NULL,
    PRIMARY KEY (role_id, menu_id)
);

CREATE TABLE IF NOT EXISTS sys_dept (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    dept_id     VARCHAR(64) NOT NULL COMMENT '部门编码',
    dept_name   VARCHAR(128),
    parent_id   VARCHAR(64) COMMENT '上级部门编码',
    is_enable   CHAR(1) DEFAULT '1'
);

CREATE TABLE IF NOT EXISTS sys_enum_type (
    id              INT AUTO_INCREMENT PRIMARY KEY,
    enum_type_code  VARCHAR(64),
    enum_type_name  VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS sys_enum_item (
    id              INT AUTO_INCREMENT PRIMARY KEY,
    enum_type_id    INT,
    enum_item_value VARCHAR(64),
    enum_item_name  VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS sys_switch (
    switch_type     VARCHAR(64) PRIMARY KEY,
    switch_value    VARCHAR(16),
    switch_desc     VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS sys_sequence (
    seq_id      INT AUTO_INCREMENT PRIMARY KEY,
    seq_code    VARCHAR(64) NOT NULL,
    seq_name    VARCHAR(128),
    seq_value   BIGINT NOT NULL DEFAULT 0 COMMENT '最后取出的序号'
);

CREATE TABLE IF NOT EXISTS sys_seq_rule (
    seq_id      INT NOT NULL,
    rule_order  INT,
    rule_type   VARCHAR(16) COMMENT 'const | date | number',
    rule_value  VARCHAR(64),
    KEY idx_seq_rule (seq_id)
);

CREATE TABLE IF NOT EXISTS sys_quartz_logs (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    task         VARCHAR(128),
    trigger_time VARCHAR(19),
    finish_time  VARCHAR(19),
    cost_time    BIGINT COMMENT '耗时(毫秒)',
    state        CHAR(1) COMMENT '0 成功 1 失败',
    log_infos    TEXT
);

-- 初始管理员 admin / 123456
INSERT IGNORE INTO sys_user (user_id, user_name, password, is_enable, is_super)
VALUES ('admin', '管理员', 'e0b766b04875ba02b82d90133bf2ecae7b4e76840e3179281a1123144cea4019', '1', '1');
