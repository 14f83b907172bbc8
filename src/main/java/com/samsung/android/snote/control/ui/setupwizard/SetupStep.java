/*
 * Wizard steps; the transition listeners store the step they reach in activity.currentStep.
 */
package com.samsung.android.snote.control.ui.setupwizard;

enum SetupStep
{
    swWelcome, 
    swCover, 
    swTemplate, 
    swAccountSync, 
    swSamsungAccountDownload;
}
