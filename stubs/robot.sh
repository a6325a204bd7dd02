#!/bin/sh
# Stand-in for the robot executable (app.path) of the service's Windows host: takes
# -file WORKFLOW [-input TEXT], records its arguments as one line in robot.log in its working
# directory, runs the workflow with sh, handing it the input text, and exits with its status.
echo "$*" >> robot.log
exec sh "$2" ${4+"$4"}
