package com.zensatro.myscript.internal.math;
