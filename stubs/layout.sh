#!/bin/sh
# Lays out the run folder DIR that stands in for the service's Windows host on this machine: the
# settings where file:C:\Robot\robotSetting.properties resolves under DIR, the cmd.exe stand-in under
# its literal name and the robot stand-in in DIR/bin (put first on PATH), and a blank workflow file
# for each workflow key. Usage: layout.sh DIR
set -e
stubs=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$1/C:/Robot" "$1/bin" "$1/workflows"
cd "$1"
cp "$stubs/../src/main/resources/robotSetting.properties" C:/Robot/
cp "$stubs/cmd.sh" 'bin/C:\Windows\System32\cmd.exe'
cp "$stubs/robot.sh" bin/robot
chmod +x bin/*
for f in $(grep -o 'workflows/.*' C:/Robot/robotSetting.properties); do : > "$f"; done
