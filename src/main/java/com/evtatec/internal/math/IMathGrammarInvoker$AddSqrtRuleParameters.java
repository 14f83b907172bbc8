package com.evtatec.internal.math;
