#!/bin/bash
# Builds BelroZo and runs its tests. Run as root: it installs MariaDB and Xvfb where missing,
# starts them, and loads dentaldb.sql.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null || ! command -v Xvfb >/dev/null; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server xvfb
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb < dentaldb.sql
if [ -z "$DISPLAY" ]; then
    Xvfb :99 >/dev/null 2>&1 &
    export DISPLAY=:99
    for i in $(seq 50); do [ -e /tmp/.X11-unix/X99 ] && break; sleep 0.2; done
fi
mvn -B test
