#!/usr/bin/env bash
# Starts mosquitto and the stand-in server on 127.0.0.1, runs the example host
# (src/test/java/com/dortevo/example/ExampleHost.java) under Robolectric against them and prints
# the chat screen's rows; stops the servers at the end. Full log: target/example.log
set -euo pipefail
cd "$(dirname "$0")"

free_port() {
    local port
    while :; do
        port=$((20000 + RANDOM % 40000))
        (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null || { echo "$port"; return; }
    done
}
mvn="mvn -B -q -Dstyle.color=never"

work=$(mktemp -d)
pids=()
cleanup() {
    for pid in "${pids[@]}"; do kill "$pid" 2>/dev/null || true; done
    rm -rf "$work"
}
trap cleanup EXIT

mqtt_port=$(free_port)
http_port=$(free_port)
printf 'listener %s 127.0.0.1\nallow_anonymous true\n' "$mqtt_port" > "$work/mosquitto.conf"
"$(command -v mosquitto || echo /usr/sbin/mosquitto)" -c "$work/mosquitto.conf" > "$work/mosquitto.log" 2>&1 &
pids+=($!)

$mvn test-compile dependency:build-classpath -Dmdep.outputFile="$work/cp.txt" > "$work/build.log" 2>&1 || { cat "$work/build.log"; exit 1; }
java -cp "target/test-classes:target/classes:$(cat "$work/cp.txt")" com.dortevo.standin.StandInServer "$http_port" "$mqtt_port" > "$work/server.log" 2>&1 &
pids+=($!)
for i in $(seq 1 100); do
    grep -q "stand-in server on" "$work/server.log" && break
    sleep 0.2
done
cat "$work/server.log"

mkdir -p target
if ! $mvn surefire:test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false \
        -Dexample.sdkUrl="http://127.0.0.1:$http_port/scsf/" -Dexample.imUrl="http://127.0.0.1:$http_port/antapi/" \
        > target/example.log 2>&1; then
    tail -40 target/example.log
    exit 1
fi
sed -n '/^=== chat screen/,/^===$/p' target/example.log
