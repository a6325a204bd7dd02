#!/bin/sh
# Stand-in for C:\Windows\System32\cmd.exe of the service's Windows host: takes /c COMMAND, runs
# COMMAND split at blanks with no quote or wildcard processing, and exits with its status.
set -f
exec $2
