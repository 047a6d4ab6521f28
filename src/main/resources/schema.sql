-- Tables of the Database plug-in (JdbcDatabase), created when the database is first opened.
CREATE TABLE IF NOT EXISTS names (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255) NOT NULL UNIQUE);
CREATE TABLE IF NOT EXISTS codes (name VARCHAR(255) PRIMARY KEY, code INT NOT NULL);
CREATE TABLE IF NOT EXISTS entry_values (id INT PRIMARY KEY, val INT NOT NULL);
CREATE TABLE IF NOT EXISTS sequences (name VARCHAR(255) PRIMARY KEY, val INT NOT NULL);
CREATE TABLE IF NOT EXISTS sessions (name VARCHAR(255) NOT NULL, level INT, seconds INT, priority INT, started TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS regions (lat BIGINT, lon BIGINT, country VARCHAR(255), admin_level INT, size BIGINT, label VARCHAR(255), flags INT, kind TINYINT, state TINYINT);
CREATE TABLE IF NOT EXISTS license_sets (kind INT NOT NULL, name VARCHAR(255) NOT NULL, val VARCHAR(255));
CREATE TABLE IF NOT EXISTS load_status (load_year INT, load_day INT, load_hour INT, table_name VARCHAR(255), menu_table VARCHAR(255));
CREATE TABLE IF NOT EXISTS flow_counters (job_name VARCHAR(255) NOT NULL, period_start TIMESTAMP, address BIGINT, counter_key VARCHAR(4096) NOT NULL, slot INT NOT NULL, amount BIGINT NOT NULL);
