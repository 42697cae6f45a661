#!/usr/bin/env bash
# Starts Robocode 1.9.4.7 (from Maven Central) with cyderex.CYDEREX on its robot path.
# Robocode's own options are passed through, e.g.: ./robocode.sh -battle battles/duel.battle
set -e
dir=$(cd "$(dirname "$0")" && pwd -P)
# Build the robot and Robocode's classpath (target/classpath) when they are missing or stale.
if [ ! -f "$dir/target/classpath" ] || [ -n "$(find "$dir/src/main" "$dir/pom.xml" -newer "$dir/target/classpath")" ]; then
    mvn -q -f "$dir/pom.xml" compile
    touch "$dir/target/classpath"
fi
exec java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED \
    --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
    --add-opens=java.desktop/javax.swing.text=ALL-UNNAMED \
    --add-opens=java.desktop/sun.awt=ALL-UNNAMED \
    -cp "$(cat "$dir/target/classpath")" -DROBOTPATH="$dir/target/classes" \
    robocode.Robocode "$@"
