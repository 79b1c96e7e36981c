/*
 * Lists the onboarding stages in declared order, from STEP1 through COMPLETE.
 */
package com.telnoto.marca.activities

enum class OnboardingStep {
    STEP1,
    STEP2,
    STEP3,
    COMPLETE
}
