#!/usr/bin/env bash
# 安装并启动 MariaDB 与 Redis，创建数据库与用户并导入 schema.sql；重复执行无副作用
set -e
cd "$(dirname "$0")/.."
DB_NAME=${DB_NAME:-fenralia}
DB_USER=${DB_USER:-fenralia}
DB_PASS=${DB_PASS:-fenralia}

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q
    apt-get install -y -q mariadb-server redis-server
fi

if ! redis-cli ping >/dev/null 2>&1; then
    redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --dir /tmp
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
    (mariadbd-safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
fi

for i in $(seq 1 60); do
    if mariadb-admin ping --silent >/dev/null 2>&1 && redis-cli ping >/dev/null 2>&1; then
        break
    fi
    [ "$i" = 60 ] && { echo "MariaDB/Redis 未能启动" >&2; exit 1; }
    sleep 1
done

mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
SQL
mariadb -uroot "$DB_NAME" < src/main/resources/db/schema.sql
echo "MariaDB 与 Redis 已就绪"
