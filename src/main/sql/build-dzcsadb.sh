#!/bin/sh
# Rebuilds the SQLite asset src/main/assets/dzcsadb from src/main/sql/dzcsadb.sql (needs sqlite3).
set -e
cd "$(dirname "$0")/../../.."
rm -f src/main/assets/dzcsadb
sqlite3 src/main/assets/dzcsadb < src/main/sql/dzcsadb.sql
